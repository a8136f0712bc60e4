/*
 * Continues WXLoginManager.loginOrStartAuth after changed local user data has been sent to the
 * server, calling startWxAuth with the activity and callback captured before the upload.
 */
package com.brivovel.tiwang.wxlogin;

import android.app.Activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.userinfo.OperateUserInfo;

// Starts the WeChat authorization once the pending user data upload has finished, whatever its result
class LoginCheckCallback implements ResponseCallback<OperateUserInfo> {
    final WXLoginManager manager;
    final Activity activity;
    final LoginCallback callback;

    LoginCheckCallback(WXLoginManager manager, Activity activity, LoginCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(OperateUserInfo operateUserInfo) {
        manager.startWxAuth(activity, callback);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        // startWxAuth still rejects this call if another login took the manager's callback slot
        // during the upload.
        manager.startWxAuth(activity, callback);
    }
}
