/*
 * Confirmation-dialog listener for deleting one shield word. The positive button passes the
 * captured word to ArticleShieldActivity.removeWord; the negative button does nothing and leaves
 * the stored words unchanged.
 */
package com.brivovel.tiwang.circle.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

class ArticleShieldDeleteCallback implements DialogActionListener {

    final ArticleShieldActivity activity;
    final String word;

    ArticleShieldDeleteCallback(ArticleShieldActivity activity, String word) {

        this.activity = activity;
        this.word = word;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {

        this.activity.removeWord(word);
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
    }
}
