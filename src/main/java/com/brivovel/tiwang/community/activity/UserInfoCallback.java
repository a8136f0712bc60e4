/*
 * Runs after a send returned false. The fetched UserInfo is synced into UserInfoHelper before
 * isInMute is checked. A muted user then sees the mute end date, and anyone else sees a general
 * send-failure toast.
 */
package com.brivovel.tiwang.community.activity;

import app.update.callback.ResponseCallback;

import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.UserInfoHelper;

class UserInfoCallback implements ResponseCallback<UserInfo> {
    final SendMessageCallback parent;

    UserInfoCallback(SendMessageCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(UserInfo data) {
        UserInfoHelper.syncOperateUserInfo(data, false);
        if (UserInfoHelper.isInMute()) {
            this.parent.activity.toast("您已被禁言，到期日期：" + UserInfoHelper.getMuteEndDateText());
        } else {
            ToastUtils.showLongToast(this.parent.activity.appContext, "发送失败，请检查网络或联系管理员");
        }
    }

    @Override
    public void onFailed(String errorCode, String msg) {
        // If the lookup itself fails, the same general failure toast is shown without any mute
        // check.
        ToastUtils.showLongToast(this.parent.activity.appContext, "发送失败，请检查网络或联系管理员");
    }
}
