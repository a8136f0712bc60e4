/*
 * Completes the login after the user accepts the already bound account in
 * ExistingUserDialogListener. The fetched account is saved locally, the messaging session restarts
 * and success is reported; a failed fetch ends the login with GETUSERINFO_BYOPENID_ERROR.
 */
package com.brivovel.tiwang.wxlogin;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.LoginFailType;

class UpdateUserInfoCallback implements ResponseCallback<UserInfo> {
    final ExistingUserDialogListener parent;

    UpdateUserInfoCallback(ExistingUserDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        UserInfoHelper.updateServerUserInfo(userInfo, null);
        MimcSendHandleUtil.relogin();
        // The manager is reached through two parent links, ExistingUserDialogListener and then
        // BindWxCallback.
        parent.parent.manager.finishWithUserInfo(userInfo);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        parent.parent.manager.finishWithFailure(new LoginFailModel(LoginFailType.GETUSERINFO_BYOPENID_ERROR, errorCode, errorMsg, "根据微信id获取用户信息失败"));
    }
}
