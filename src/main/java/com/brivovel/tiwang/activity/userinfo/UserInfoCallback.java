/*
 * Receives the center info that FollowCallback requests after a non-mutual follow. It reaches
 * AuthorCenterActivity through that callback. Success dismisses loading, stores the new record as
 * userInfo and passes it to updateIntimate. Failure dismisses loading and shows the code.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.userinfo.AuthorCenterInfo;

/**
 * Callback for user info reload after follow success.
 */
class UserInfoCallback implements ResponseCallback<AuthorCenterInfo> {

    final FollowCallback followCallback;

    UserInfoCallback(FollowCallback followCallback) {
        this.followCallback = followCallback;
    }

    @Override
    public void onSuccess(AuthorCenterInfo v) {
        LogUtils.debug(followCallback.authorCenterActivity.tag, "requestUserInfo authorCenterInfo=" + v);
        // 获取作者信息成功
        followCallback.authorCenterActivity.dismissLoading();
        followCallback.authorCenterActivity.userInfo = v;
        // The fetched record replaces the one FollowCallback marked, so the followed flag is set
        // true again on the new object.
        followCallback.authorCenterActivity.userInfo.setFollowed(true);
        followCallback.authorCenterActivity.updateIntimate(v);
    }

    @Override
    public void onFailed(String failCode, String message) {
        LogUtils.error(followCallback.authorCenterActivity.tag, "requestUserInfo onFailed failCode=" + failCode + " message" + message);
        followCallback.authorCenterActivity.dismissLoading();
        ToastUtils.showShortToast(followCallback.authorCenterActivity.appContext, "获取用户信息失败 错误码：" + failCode);
    }
}
