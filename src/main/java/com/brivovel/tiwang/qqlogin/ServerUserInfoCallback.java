/*
 * Handles the direct account lookup that BindQQCallback makes when the 12004 dialog could not be
 * shown. The found user is saved locally and reported as the login result; a failed lookup ends
 * the login with GETUSERINFO_BYOPENID_ERROR. The handling matches OpenIdUserInfoCallback but is
 * reached through a different parent.
 */
package com.brivovel.tiwang.qqlogin;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.LoginFailType;

class ServerUserInfoCallback implements ResponseCallback<UserInfo> {
    final BindQQCallback parent;

    ServerUserInfoCallback(BindQQCallback bindQQCallback) {
        this.parent = bindQQCallback;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        UserInfoHelper.updateLocalUserInfo(userInfo);
        this.parent.manager.notifySuccess(userInfo);
    }

    @Override
    public void onFailed(String code, String msg) {
        this.parent.manager.notifyFailure(new LoginFailModel(LoginFailType.GETUSERINFO_BYOPENID_ERROR, code, msg, "\u6839\u636eQQid\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25"));
    }
}
