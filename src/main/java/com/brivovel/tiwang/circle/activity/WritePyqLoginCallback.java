/*
 * Login-result listener for WritePyqActivity. Both success and failure dismiss the loading
 * indicator by casting the activity's activity field to MyParentActivity, so that field has to
 * hold one. Failure also shows a long toast with the failure details; onWxUserLoaded does nothing.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.wxlogin.LoginCallback;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.WXUserModel;

class WritePyqLoginCallback implements LoginCallback {

    final WritePyqActivity activity;

    WritePyqLoginCallback(WritePyqActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {

        ((MyParentActivity) this.activity.activity).dismissLoading();
    }

    @Override
    public void onLoginFailed(LoginFailModel failModel) {

        ((MyParentActivity) this.activity.activity).dismissLoading();

        // The message holds myMsg, two spaces and failType on the first line, and the server code
        // on the second.
        String showMessage = failModel.myMsg+"  "+failModel.failType+"\n" +
                "错误码：" + failModel.serverCode;
        ToastUtils.showLongToast(this.activity.activity, showMessage);

    }

    @Override
    public void onWxUserLoaded(WXUserModel wxUserModel) {

    }
}
