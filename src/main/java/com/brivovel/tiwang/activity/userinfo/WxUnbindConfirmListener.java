/*
 * Confirm-dialog listener for unbinding WeChat. Confirming sends the profile's WeChat open ID to
 * the server with a WxUnbindCallback, which reaches the activity through this object. Cancelling
 * does nothing.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

class WxUnbindConfirmListener implements DialogActionListener {

    final UserInfo userInfo;
    final SheZhiUserInfoActivity activity;

    WxUnbindConfirmListener(SheZhiUserInfoActivity activity, UserInfo userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onPositive(DialogHandle dialog) {
        ServerUtil.unBindWx(userInfo.getWeiXinOpenID(), new WxUnbindCallback(this));
    }

    @Override
    public void onNegative(DialogHandle dialog) {
    }
}
