/*
 * Confirm handler for unbinding QQ. On positive it sends the user's QQ open id to
 * ServerUtil.unBindQq and passes itself to UnbindQqCallback, which reaches the settings activity
 * through it. Negative does nothing.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

/**
 * 解绑QQ监听
 */
class QqUnbindListener implements DialogActionListener {
    final SheZhiUserInfoActivity activity;
    final UserInfo userInfo;

    QqUnbindListener(SheZhiUserInfoActivity activity, UserInfo userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onPositive(DialogHandle handle) {
        ServerUtil.unBindQq(userInfo.getQqOpenID(), new UnbindQqCallback(this));
    }

    @Override
    public void onNegative(DialogHandle handle) {

    }
}
