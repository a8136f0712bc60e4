/*
 * Answers the dialog BindWxCallback shows when the WeChat account is already bound elsewhere.
 * Accepting fetches that account by the stored open id and finishes through
 * UpdateUserInfoCallback. Refusing ends the login with REFUSE_GETINFO_BYOPENID and logs the WeChat
 * state out.
 */
package com.brivovel.tiwang.wxlogin;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.LoginFailType;

class ExistingUserDialogListener implements DialogActionListener {
    final BindWxCallback parent;
    /**
     * The original bind error code and message are carried into the refusal failure.
     */
    final String failCode;
    final String failMessage;

    ExistingUserDialogListener(BindWxCallback parent, String failCode, String failMessage) {
        this.parent = parent;
        this.failCode = failCode;
        this.failMessage = failMessage;
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
        parent.manager.finishWithFailure(new LoginFailModel(LoginFailType.REFUSE_GETINFO_BYOPENID, failCode, failMessage, "该微信已有用户数据，拒绝更新数据"));
        WXLoginManager.getInstance().logout(parent.manager.activity);
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        ServerUtil.getUserByWxOpenId(parent.openId, new UpdateUserInfoCallback(this));
    }
}
