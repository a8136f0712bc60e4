/*
 * Refreshes the settings screen once a user-info request completes, with the same refresh on
 * success or failure, and discards the returned UserInfo and any error code.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.userinfo.UserInfo;

class UserInfoRefreshCallback implements ResponseCallback<UserInfo> {

    final SheZhiUserInfoActivity activity;

    UserInfoRefreshCallback(SheZhiUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserInfo result) {
        activity.refreshUserInfo();
    }

    @Override
    public void onFailed(String failCode, String message) {
        activity.refreshUserInfo();
    }
}
