/*
 * Handles the login result on the user info settings page. Both success and failure dismiss
 * loading and refresh the user info and bind state, and failure then shows a long toast with the
 * error.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.text.TextUtils;

import app.ntp.time.ToastUtils;
import com.lanrivel.pub.ui.act.BaseActivity;
import com.brivovel.tiwang.wxlogin.LoginCallback;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.WXUserModel;

class SheZhiLoginCallback implements LoginCallback {
    final SheZhiUserInfoActivity sheZhiUserInfoActivity;

    SheZhiLoginCallback(SheZhiUserInfoActivity activity) {
        sheZhiUserInfoActivity = activity;
    }

    @Override
    public void onWxUserLoaded(WXUserModel wXUserModel) {
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        ((BaseActivity) sheZhiUserInfoActivity.activity).dismissLoading();
        // The page redraws through refreshUserInfo and refreshBindState, which are not given the
        // passed userInfo.
        sheZhiUserInfoActivity.refreshUserInfo();
        sheZhiUserInfoActivity.refreshBindState();
    }

    @Override
    public void onLoginFailed(LoginFailModel loginFailModel) {
        ((BaseActivity) sheZhiUserInfoActivity.activity).dismissLoading();
        sheZhiUserInfoActivity.refreshUserInfo();
        sheZhiUserInfoActivity.refreshBindState();
        // The toast joins myMsg and a newline with serverCode when it is non-empty, otherwise with
        // failType.
        String errorMsg = loginFailModel.myMsg + "\n";
        if (!TextUtils.isEmpty(loginFailModel.serverCode)) {
            errorMsg += loginFailModel.serverCode;
        } else {
            errorMsg += loginFailModel.failType;
        }
        ToastUtils.showLongToast(sheZhiUserInfoActivity.activity, errorMsg);
    }
}
