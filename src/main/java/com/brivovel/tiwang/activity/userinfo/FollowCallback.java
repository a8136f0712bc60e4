/*
 * Handles the reply to following an author from AuthorCenterActivity. A true result marks the
 * shown user as followed and redraws the follow button. If the follow is not mutual, it shows
 * loading and refetches the center info through UserInfoCallback. A false result does nothing.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.server.server.ServerUtil;

/**
 * Callback for follow action - reloads author info if the follow is not mutual.
 */
class FollowCallback implements ResponseCallback<Boolean> {

    final AuthorCenterActivity authorCenterActivity;

    FollowCallback(AuthorCenterActivity activity) {
        this.authorCenterActivity = activity;
    }

    @Override
    public void onSuccess(Boolean v) {
        if (v){
            ToastUtils.showShortToast(authorCenterActivity.appContext, "关注成功");

            // The local flag is set before any reload, so the button shows the follow even if the
            // refetch fails.
            authorCenterActivity.userInfo.setFollowed(true);
            authorCenterActivity.updateFollowButton();

            if (!authorCenterActivity.userInfo.isFollowedEach()){
                // 刷新数据
                authorCenterActivity.showLoading();
                ServerUtil.getUserCenterInfo(authorCenterActivity.searchUserId, new UserInfoCallback(this));
            }
        }
    }

    @Override
    public void onFailed(String failCode,String message) {
        ToastUtils.showShortToast(authorCenterActivity.appContext,"关注作者失败，错误码："+ failCode);
    }
}
