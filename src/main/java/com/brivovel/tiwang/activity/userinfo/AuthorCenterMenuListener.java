/*
 * Routes the two buttons of a dialog shown by AuthorCenterActivity: the negative button opens the
 * chat page, and the positive button opens AboutActivity. The dialog handle is ignored.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

/**
 * Dialog action listener for AuthorCenterActivity.
 */
class AuthorCenterMenuListener implements DialogActionListener {

    final AuthorCenterActivity authorCenterActivity;

    AuthorCenterMenuListener(AuthorCenterActivity activity) {
        this.authorCenterActivity = activity;
    }

    @Override
    public void onNegative(DialogHandle builder) {
        authorCenterActivity.openChatPage();
    }

    @Override
    public void onPositive(DialogHandle builder) {
        authorCenterActivity.openActivity(AboutActivity.class);
    }
}
