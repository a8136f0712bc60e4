/*
 * Delete-button listener for one shield-word row. It holds that row's word and asks
 * ArticleShieldActivity to confirm removal, so nothing is deleted until the dialog's positive
 * button is pressed.
 */
package com.brivovel.tiwang.circle.activity;

import android.view.View;

class ShieldWordDeleteClickListener implements View.OnClickListener {

    final ArticleShieldActivity activity;
    final String word;

    ShieldWordDeleteClickListener(ArticleShieldActivity activity, String word) {
        this.activity = activity;
        this.word = word;
    }

    @Override
    public void onClick(View view) {

        this.activity.confirmRemove(word);
    }
}
