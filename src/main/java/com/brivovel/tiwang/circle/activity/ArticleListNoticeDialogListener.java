/*
 * Listener for the article list's notice dialog: confirm calls openWriteArticle on the list screen
 * only when shouldOpenWrite is true, and cancel never acts.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

/**
 * The confirm button opens the article editor only when shouldOpenWrite is set; cancel does
 * nothing.
 */
class ArticleListNoticeDialogListener implements DialogActionListener {

    final ArticleListActivity activity;
    /**
     * Fixed when the listener is built, so a given dialog either always or never opens the editor.
     */
    final boolean shouldOpenWrite;

    ArticleListNoticeDialogListener(ArticleListActivity activity, boolean shouldOpenWrite) {
        this.activity = activity;
        this.shouldOpenWrite = shouldOpenWrite;
    }

    @Override
    public void onPositive(DialogHandle dialog) {
        if (shouldOpenWrite) {
            activity.openWriteArticle();
        }
    }

    @Override
    public void onNegative(DialogHandle dialog) {

    }
}
