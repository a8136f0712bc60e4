/*
 * Handles the reply to unfollowing an author from AuthorCenterActivity. A true result shows a
 * toast, clears the local followed flag and redraws the follow button. A false result does
 * nothing, and a failure shows the code. No author data is refetched here.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

/**
 * Callback for unfollow action.
 */
class UnfollowCallback implements ResponseCallback<Boolean> {

    final AuthorCenterActivity authorCenterActivity;

    UnfollowCallback(AuthorCenterActivity activity) {
        this.authorCenterActivity = activity;
    }

    @Override
    public void onSuccess(Boolean v) {
        if (v) {
            ToastUtils.showShortToast(authorCenterActivity.appContext, "取消关注成功");
            authorCenterActivity.userInfo.setFollowed(false);
            authorCenterActivity.updateFollowButton();
        }
    }

    @Override
    public void onFailed(String failCode, String message) {
        ToastUtils.showShortToast(authorCenterActivity.appContext, "取消关注失败，错误码：" + failCode);
    }
}
