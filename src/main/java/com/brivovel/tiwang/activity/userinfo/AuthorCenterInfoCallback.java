/*
 * Handles the author-center profile response. On success it stores the result on the activity and
 * renders it. On failure it logs and shows a toast with the failure code. Both paths first dismiss
 * the loading indicator.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.ResponseCallback;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.model.userinfo.AuthorCenterInfo;

class AuthorCenterInfoCallback implements ResponseCallback<AuthorCenterInfo> {

    final AuthorCenterActivity activity;

    AuthorCenterInfoCallback(AuthorCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AuthorCenterInfo result) {
        LogUtils.debug(activity.tag, "requestUserInfo authorCenterInfo=" + result);
        activity.dismissLoading();
        // Kept on the activity so later callbacks, such as the bad-review deduction, can read the
        // profile as it was before their request.
        activity.userInfo = result;
        activity.showUserInfo(activity.userInfo);
    }

    @Override
    public void onFailed(String failCode, String message) {
        LogUtils.error(activity.tag, "requestUserInfo onFailed failCode=" + failCode + " message" + message);
        activity.dismissLoading();
        ToastUtils.showShortToast(activity.appContext, "获取用户信息失败 错误码：" + failCode);
    }
}
