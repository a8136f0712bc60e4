/*
 * Handles the user's choice in the dialog that BindQQCallback shows for code 12004. The positive
 * button looks up the account already bound to the QQ open id, and OpenIdUserInfoCallback saves
 * and reports it. The negative button ends the login with REFUSE_GETINFO_BYOPENID, passing on the
 * original server code and message held in errorCode and errorMessage.
 */
package com.brivovel.tiwang.qqlogin;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.LoginFailType;

class UpdateDataDialogCallback implements DialogActionListener {
    final BindQQCallback parent;
    final String errorCode;
    final String errorMessage;

    UpdateDataDialogCallback(BindQQCallback bindQQCallback, String code, String msg) {
        this.parent = bindQQCallback;
        this.errorCode = code;
        this.errorMessage = msg;
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
        // notifyFailure clears the manager's pending callback, so a new login can start after this
        // refusal.
        parent.manager.notifyFailure(new LoginFailModel(LoginFailType.REFUSE_GETINFO_BYOPENID, errorCode, errorMessage, "\u8be5QQ\u5df2\u6709\u7528\u6237\u6570\u636e\uff0c\u62d2\u7edd\u66f4\u65b0\u6570\u636e"));
        QQLoginManager.getInstance().init(parent.manager.activity);
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        //根据QQ OPENID 从服务器获取用户信息，并存到本地
        ServerUtil.getUserByQQOpenId(parent.qqOpenId, new OpenIdUserInfoCallback(this));
    }
}
