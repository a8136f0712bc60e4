/*
 * Runs once user info has loaded and checks that the user may post, then that they are logged in.
 * If either check fails, the compose activity is finished. requireLogin is reached only after
 * checkWritable passes. The loaded UserInfo itself is never read.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.UserInfo;

class WritePyqUserInfoCallBack implements ResponseCallback<UserInfo> {

    final WritePyqActivity activity;

    WritePyqUserInfoCallBack(WritePyqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserInfo userInfo)  {
        boolean isContinue = false;
        isContinue = UserInfoHelper.checkWritable(activity.activity, true, "不可发表朋友圈");
        if (isContinue){
            if (!UserInfoHelper.requireLogin(activity.activity, "")){
                isContinue = false;
            }
        }
        if (!isContinue){
            activity.finish();
            return;
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {

    }
}
