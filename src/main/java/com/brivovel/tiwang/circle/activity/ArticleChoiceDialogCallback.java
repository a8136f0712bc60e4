/*
 * Applies a radio-list choice to the article being written. The selected position indexes
 * WriteArticleActivity.goodwillLevels, so it must lie within that array. The reward text is then
 * refreshed.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.circle.view.dialog.RadioListDialogs;

class ArticleChoiceDialogCallback implements RadioListDialogs.DialogCallBack {
    ArticleChoiceDialogCallback(WriteArticleActivity activity) {
        this.activity = activity;
    }

    final WriteArticleActivity activity;

    @Override
    public void onOptionSelected(int position, String optionText) {
        activity.goodwill = WriteArticleActivity.
                    goodwillLevels[position];
        activity.refreshRewardText();
    }
}
