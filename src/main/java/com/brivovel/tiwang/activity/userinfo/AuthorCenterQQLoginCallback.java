/*
 * Handles the QQ login flow started from the author center. Receiving the open id only dismisses
 * loading. Receiving user info shows a bind-success toast, may switch searchUserId and reloads the
 * user center. Failure shows the error toast and then reloads.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.text.TextUtils;

import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.qqlogin.QQLoginManager;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import app.ntp.time.ToastUtils;

class AuthorCenterQQLoginCallback implements QQLoginManager.IQQLoginCallback {
    final AuthorCenterActivity authorCenterActivity;

    AuthorCenterQQLoginCallback(AuthorCenterActivity activity) {
        authorCenterActivity = activity;
    }

    @Override
    public void onOpenId(String openId) {
        ((MyParentActivity) authorCenterActivity.activity).dismissLoading();
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        authorCenterActivity.toast("绑定成功");
        ((MyParentActivity) authorCenterActivity.activity).dismissLoading();
        // A null user or one without a device id leaves searchUserId unchanged, so the reload
        // shows the same user as before.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getDeviceId())) {
        } else {
            authorCenterActivity.searchUserId = userInfo.getUuid();
            CommonUtil.setRandomId(userInfo.getDeviceId());
        }
        authorCenterActivity.loadUserCenter();
    }

    @Override
    public void onLoginFail(LoginFailModel loginFailModel) {
        ((MyParentActivity) authorCenterActivity.activity).dismissLoading();
        // The message is myMsg plus a newline, followed by serverCode if it is non-empty or
        // failType otherwise.
        String errorMsg = loginFailModel.myMsg + "\n";
        if (!TextUtils.isEmpty(loginFailModel.serverCode)) {
            errorMsg += loginFailModel.serverCode;
        } else {
            errorMsg += loginFailModel.failType;
        }
        ToastUtils.showLongToast(authorCenterActivity.activity, errorMsg);
        authorCenterActivity.loadUserCenter();
    }
}
