/*
 * Reacts to the consent dialog from WXLoginManager.showAuthPrompt. Confirming hands the stored
 * activity and callback to loginOrStartAuth. Declining reports a UserCancel failure straight to
 * the callback and leaves the manager's login state untouched.
 */
package com.brivovel.tiwang.wxlogin;

import android.app.Activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.LoginFailType;

class AuthDialogListener implements DialogActionListener {
    final WXLoginManager manager;
    final Activity activity;
    final LoginCallback callback;

    AuthDialogListener(WXLoginManager manager, Activity activity, LoginCallback loginCallback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = loginCallback;
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
        if (this.callback != null) {
            // The manager's callback field is never set on this path, so declining does not mark
            // any login as in progress.
            this.callback.onLoginFailed(new LoginFailModel(LoginFailType.UserCancel, "", "", "取消启动微信登录"));
        }
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        manager.loginOrStartAuth(activity, callback);
    }
}
