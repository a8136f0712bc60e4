/*
 * Continues a QQ login after QQLoginManager.login has uploaded pending local user changes. Whether
 * the upload succeeds or fails, startQQLogin runs with the activity and callback captured when the
 * upload began, so an upload error never blocks the login.
 */
package com.brivovel.tiwang.qqlogin;

import android.app.Activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.userinfo.OperateUserInfo;

class BindUserInfoCallback implements ResponseCallback<OperateUserInfo> {
    final QQLoginManager manager;
    final Activity activity;
    final QQLoginManager.IQQLoginCallback callback;

    BindUserInfoCallback(QQLoginManager qqLoginManager, Activity activity, QQLoginManager.IQQLoginCallback iqqLoginCallback) {
        this.manager = qqLoginManager;
        this.activity = activity;
        this.callback = iqqLoginCallback;
    }

    @Override
    public void onSuccess(OperateUserInfo operateUserInfo) {
        manager.startQQLogin(this.activity, this.callback);
    }

    @Override
    public void onFailed(String code, String msg) {
        manager.startQQLogin(this.activity, this.callback);
    }
}
