/*
 * Confirm handler for the unmute dialog on AuthorCenterActivity. The positive button calls
 * ServerUtil.muteUser for the shown user with 0 as the duration argument. It passes itself to
 * UnmuteCallback, which reads the activity back through this listener. The negative button does
 * nothing.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.server.server.ServerUtil;

/**
 * Click listener for unmute admin dialog.
 */
class UnmuteClickListener implements DialogActionListener {

    final AuthorCenterActivity authorCenterActivity;

    UnmuteClickListener(AuthorCenterActivity activity) {
        this.authorCenterActivity = activity;
    }

    @Override
    public void onPositive(DialogHandle builder) {
        ServerUtil.muteUser(authorCenterActivity.userInfo.getSearchUserId(), 0, "解除禁言", new UnmuteCallback(this));
    }

    @Override
    public void onNegative(DialogHandle builder) {
        // No-op
    }
}
