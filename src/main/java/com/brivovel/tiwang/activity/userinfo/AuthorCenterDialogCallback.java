/*
 * After a user is muted through MuteDialog, reloads the author center so the page shows the new
 * state.
 */
package com.brivovel.tiwang.activity.userinfo;

import com.brivovel.tiwang.ui.dialog.MuteDialog;

/**
 * 禁言对话框回调
 */
class AuthorCenterDialogCallback implements MuteDialog.DialogCallBack {
    final AuthorCenterActivity activity;

    AuthorCenterDialogCallback(AuthorCenterActivity activity) {this.activity = activity;}

    @Override
    public void onMuted() {
        activity.loadUserCenter();
    }
}
