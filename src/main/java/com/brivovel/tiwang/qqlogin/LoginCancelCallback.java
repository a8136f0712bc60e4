/*
 * Listener for the notice dialog that QQLoginManager.showLaunchNotice shows before QQ is launched.
 * The positive button runs the full login: sync changed data, then start the SDK login. The
 * negative button reports a UserCancel failure directly to the caller's callback, bypassing the
 * manager, because this flow has not yet registered a callback with it.
 */
package com.brivovel.tiwang.qqlogin;

import android.app.Activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.LoginFailType;

class LoginCancelCallback implements DialogActionListener {
    final QQLoginManager manager;
    final Activity activity;
    final QQLoginManager.IQQLoginCallback callback;

    LoginCancelCallback(QQLoginManager qqLoginManager, Activity activity, QQLoginManager.IQQLoginCallback iqqLoginCallback) {
        this.manager = qqLoginManager;
        this.activity = activity;
        this.callback = iqqLoginCallback;
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
        // Callers may pass no callback; a cancel then has no one to report to.
        if (this.callback != null) {
            this.callback.onLoginFail(new LoginFailModel(LoginFailType.UserCancel, "", "", "\u53d6\u6d88\u542f\u52a8\u5fae\u4fe1\u767b\u5f55"));
        }
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        manager.login(this.activity, this.callback);
    }
}
