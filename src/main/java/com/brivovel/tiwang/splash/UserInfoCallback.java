/*
 * Handles a user-info response. A record with a non-empty uuid is saved through
 * updateOperateUserInfo, and 102 is posted to the main handler. A null record, an empty uuid, or a
 * failure calls awaitUpdate instead, so this callback posts no 102 in those cases.
 */
package com.brivovel.tiwang.splash;

import android.text.TextUtils;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.UserInfoHelper;

/**
 * 更新用户信息callback
 */
class UserInfoCallback implements ResponseCallback<UserInfo> {
    final SplashPresenter owner;

    UserInfoCallback(SplashPresenter splashPresenter) {
        owner = splashPresenter;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUuid())) {
            UserInfoHelper.updateOperateUserInfo(userInfo);
            owner.mainHandler.sendEmptyMessage(102);
        } else {
            owner.awaitUpdate();
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        owner.awaitUpdate();
    }
}
