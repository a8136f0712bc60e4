/*
 * Receives the WeChat login outcome for the write-article screen. Both outcomes close the loading
 * dialog through the activity's host, which is cast to MyParentActivity. The host must be that
 * type, or the cast throws ClassCastException. A failure also shows a long toast.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.wxlogin.LoginCallback;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.WXUserModel;

/**
 * WeChat login for writing: the loading dialog closes either way, a failure shows its code.
 */
class WriteArticleLoginListener implements LoginCallback {
    WriteArticleLoginListener(WriteArticleActivity activity) {
        this.activity = activity;
    }

    final WriteArticleActivity activity;

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        ((MyParentActivity) activity.activity).dismissLoading();
    }

    @Override
    public void onLoginFailed(LoginFailModel failModel) {
        ((MyParentActivity) activity.activity).dismissLoading();
        // The toast joins the message and the failure type on one line and puts the server code on
        // a second line.
        ToastUtils.showLongToast(activity.activity, failModel.myMsg + "  " + failModel.failType + "\n" +
                "错误码：" + failModel.serverCode);
    }

    @Override
    public void onWxUserLoaded(WXUserModel wxUserModel) {
    }
}
