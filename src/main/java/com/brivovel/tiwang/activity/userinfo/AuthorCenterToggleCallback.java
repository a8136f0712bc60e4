/*
 * Confirm on the login choice dialog starts login: loginWx when useRefresh is true, loginQq when
 * it is false; cancel does nothing.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

class AuthorCenterToggleCallback implements DialogActionListener {
    final AuthorCenterActivity authorCenterActivity;
    /**
     * Fixed at construction, so one dialog always leads to the same login path.
     */
    final boolean useRefresh;

    AuthorCenterToggleCallback(AuthorCenterActivity activity, boolean useRefresh) {
        authorCenterActivity = activity;
        this.useRefresh = useRefresh;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        if (useRefresh) {
            authorCenterActivity.loginWx();
        } else {
            authorCenterActivity.loginQq();
        }
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
    }
}
