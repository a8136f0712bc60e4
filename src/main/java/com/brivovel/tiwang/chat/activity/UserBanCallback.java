/*
 * Runs after a send came back false. It refreshes the local user record from the server, then
 * shows the mute end date if the user is muted, or a general send-failure message otherwise.
 */
package com.brivovel.tiwang.chat.activity;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.UserInfo;

class UserBanCallback implements ResponseCallback<UserInfo> {
    /**
     * Held only to reach its activity for context and toasts.
     */
    final SendChatCallback sendChatCallback;

    UserBanCallback(SendChatCallback sendChatCallback) {
        this.sendChatCallback = sendChatCallback;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        // This must come before isInMute so the check reads the record just fetched.
        UserInfoHelper.syncOperateUserInfo(userInfo, false);
        if (UserInfoHelper.isInMute()) {
            sendChatCallback.activity.toast("您已被禁言，到期日期：" + UserInfoHelper.getMuteEndDateText());
        } else {
            ToastUtils.showLongToast(sendChatCallback.activity.appContext, "发送失败，请检查网络或联系管理员");
        }
    }

    @Override
    public void onFailed(String code, String message) {
        ToastUtils.showLongToast(sendChatCallback.activity.appContext, "发送失败" + code);
    }
}
