/*
 * Dialog listener for a free good or bad vote: confirm calls sendVote with useGold false, and
 * cancel does nothing.
 */
package com.brivovel.tiwang.circle.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

/**
 * Confirmation of a free good/bad vote: sends it without gold.
 */
class ArticleAppraiseFreeCallback implements DialogActionListener {
    ArticleAppraiseFreeCallback(ArticleDetailActivity this$0, boolean isGood) {
        activity = this$0;
        this.isGood = isGood;
    }

    final ArticleDetailActivity activity;
    final boolean isGood;

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        activity.sendVote(isGood, false);
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {

    }
}
