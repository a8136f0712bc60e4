/*
 * Dialog listener that, on confirm, calls back into ArticleShieldActivity with a stored article
 * oid and integer.
 */
package com.brivovel.tiwang.circle.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.user.UserInfoHelper;

/**
 * On confirm, saves the word and changes gold by minus reason. Cancelling does nothing.
 */
class ArticleShieldCallback implements DialogActionListener {
    final ArticleShieldActivity activity;
    final String articleOid;
    final int reason;

    ArticleShieldCallback(ArticleShieldActivity activity, String articleOid, int reason) {
        this.activity = activity;
        this.articleOid = articleOid;
        this.reason = reason;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        activity.saveWord(articleOid);
        // saveWord runs first, then the gold change, e.g. reason 5 calls addGold(-5).
        UserInfoHelper.addGold(-reason);
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
    }
}
