/*
 * Completion handler for a user-info operation. It refreshes the settings screen on both success
 * and failure and ignores the reply, so the shown data is reloaded whatever the outcome.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.userinfo.OperateUserInfo;

class OperateRefreshCallback implements ResponseCallback<OperateUserInfo> {

    final SheZhiUserInfoActivity activity;

    OperateRefreshCallback(SheZhiUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OperateUserInfo result) {
        activity.refreshUserInfo();
    }

    @Override
    public void onFailed(String failCode, String message) {
        activity.refreshUserInfo();
    }
}
