/*
 * Handles the result of the login started from the author center. On both success and failure it
 * dismisses the loading indicator and reloads the user center, and failure also shows a long toast
 * with the error.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.text.TextUtils;

import app.ntp.time.ToastUtils;
import com.lanrivel.pub.ui.act.BaseActivity;
import com.brivovel.tiwang.wxlogin.LoginCallback;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.WXUserModel;

class AuthorCenterLoginCallback implements LoginCallback {
    final AuthorCenterActivity authorCenterActivity;

    AuthorCenterLoginCallback(AuthorCenterActivity activity) {
        authorCenterActivity = activity;
    }

    @Override
    public void onWxUserLoaded(WXUserModel wXUserModel) {
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        ((BaseActivity) authorCenterActivity.activity).dismissLoading();
        // Only a user with a non-empty device id replaces searchUserId with its uuid and stores
        // that device id as the random id; otherwise the reload uses the previous searchUserId.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getDeviceId())) {
        } else {
            authorCenterActivity.searchUserId = userInfo.getUuid();
            CommonUtil.setRandomId(userInfo.getDeviceId());
        }
        authorCenterActivity.loadUserCenter();
    }

    @Override
    public void onLoginFailed(LoginFailModel loginFailModel) {
        ((BaseActivity) authorCenterActivity.activity).dismissLoading();
        authorCenterActivity.loadUserCenter();
        // The toast reads myMsg, a line break, then serverCode when it is non-empty, else
        // failType.
        String errorMsg = loginFailModel.myMsg + "\n";
        if (!TextUtils.isEmpty(loginFailModel.serverCode)) {
            errorMsg += loginFailModel.serverCode;
        } else {
            errorMsg += loginFailModel.failType;
        }
        ToastUtils.showLongToast(authorCenterActivity.activity, errorMsg);
    }
}
