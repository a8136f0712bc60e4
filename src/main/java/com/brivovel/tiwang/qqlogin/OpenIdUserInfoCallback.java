/*
 * Last step when the user picks the positive button of the 12004 dialog. The account fetched by QQ
 * open id is saved locally and reported as the login result; if the fetch fails, a
 * GETUSERINFO_BYOPENID_ERROR failure is reported instead. The manager is reached through
 * UpdateDataDialogCallback and its BindQQCallback parent.
 */
package com.brivovel.tiwang.qqlogin;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.LoginFailType;

class OpenIdUserInfoCallback implements ResponseCallback<UserInfo> {
    final UpdateDataDialogCallback parent;

    OpenIdUserInfoCallback(UpdateDataDialogCallback dialogCallback) {
        this.parent = dialogCallback;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        // store the fetched user info locally
        UserInfoHelper.updateLocalUserInfo(userInfo);
        // Success is reported only after the local update call returns.
        this.parent.parent.manager.notifySuccess(userInfo);
    }

    @Override
    public void onFailed(String code, String msg) {
        this.parent.parent.manager.notifyFailure(new LoginFailModel(LoginFailType.GETUSERINFO_BYOPENID_ERROR, code, msg, "\u6839\u636eQQid\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25"));
    }
}
