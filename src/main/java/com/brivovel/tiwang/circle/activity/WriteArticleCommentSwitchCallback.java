/*
 * Receives the option chosen in the comment-permission radio dialog on the write-article screen.
 * It stores the option in the activity's canComment flag, then refreshes the on-screen text for
 * that setting.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.circle.view.dialog.RadioListDialogs;

class WriteArticleCommentSwitchCallback implements RadioListDialogs.DialogCallBack {
    WriteArticleCommentSwitchCallback(WriteArticleActivity activity) {
        this.activity = activity;
    }

    final WriteArticleActivity activity;

    @Override
    public void onOptionSelected(int position, String optionText) {
        // Comments are enabled only when the text exactly equals "开启评论"; any other option disables
        // them.
        activity.canComment = optionText.equals("开启评论");
        // Runs after the flag is set, so the refreshed text shows the new choice.
        activity.refreshCommentText();
    }
}
