/*
 * Handles the server user fetched by requestCanWrite and reports whether the user may write. On
 * success, only the mute flag, mute end date and user status are copied onto the local profile,
 * which is saved without the data-changed flag, so local gold and progress stay unchanged.
 * checkWritable then decides without a toast. On failure, the local data decides, and the server's
 * code and message are passed on.
 */
package com.brivovel.tiwang.user;

import android.content.Context;

import app.update.callback.ResponseCallback;
import com.brivovel.tiwang.model.userinfo.UserInfo;

class UserInfoSyncHandler implements ResponseCallback<UserInfo> {

    final Context context;
    final UserInfoHelper.CanWriteCallBack callBack;

    UserInfoSyncHandler(Context context, UserInfoHelper.CanWriteCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(UserInfo serverUser) {
        UserInfo local = UserInfoHelper.getUserInfo();
        local.setMute(serverUser.isMute());
        local.setMuteEndDate(serverUser.getMuteEndDate());
        local.setUserStatus(serverUser.getUserStatus());
        UserInfoHelper.updateLocalUserInfo(local);

        boolean writable = UserInfoHelper.checkWritable(context, false, "");
        if (callBack != null) {
            callBack.onResult(writable, "", "");
        }
    }

    @Override
    public void onFailed(String failCode, String failMsg) {
        boolean writable = UserInfoHelper.checkWritable(context, false, "");
        if (callBack != null) {
            callBack.onResult(writable, failCode, failMsg);
        }
    }
}
