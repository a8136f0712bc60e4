/*
 * Handles the server's reply to an unfollow request sent from the article detail screen. Only a
 * true result changes state: the author in the activity's shared articleInfo is marked not
 * followed, then the follow button is redrawn. A false result or a failed call shows a toast (the
 * failure carries the code and message) and leaves the follow state as it was.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

/**
 * Unfollow result on the article screen: on success the author is marked not followed and the
 * button text changes.
 */
class ArticleUnfollowCallback implements ResponseCallback<Boolean> {
    ArticleUnfollowCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    final ArticleDetailActivity activity;

    @Override
    public void onSuccess(Boolean result) {
        if (result) {
            activity.articleInfo.getAuthorInfo().setFollowed(false);
            // Called after setFollowed, so the button is redrawn from the state that was just
            // changed.
            activity.updateFollowButton();
            ToastUtils.showShortToast(activity.activity, "已取消关注");
        } else {
            ToastUtils.showShortToast(activity.activity, "取消关注失败");
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        ToastUtils.showShortToast(activity.activity, "取消关注失败 " + code + " " + msg);
    }
}
