/*
 * Rechecks the write-article screen's permissions once a fresh user profile arrives. The received
 * userInfo is not read; both checks go through UserInfoHelper. The screen closes unless both
 * checks pass.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.UserInfoHelper;

/**
 * With the refreshed profile, the screen stays open only if the account may still write and is
 * logged in.
 */
class WriteArticleUserCallback implements ResponseCallback<UserInfo> {
    WriteArticleUserCallback(WriteArticleActivity activity) {
        this.activity = activity;
    }

    final WriteArticleActivity activity;

    @Override
    public void onSuccess(UserInfo userInfo) {
        boolean canWrite = UserInfoHelper.checkWritable(activity.activity, true, "不可发表文章");
        // The || short-circuits: requireLogin runs only when checkWritable passed, and failing
        // either check calls finish.
        if (!canWrite || !UserInfoHelper.requireLogin(activity.activity, "")) {
            activity.finish();
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
    }
}
