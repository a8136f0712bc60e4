/*
 * Handles the result of following the article's author. A true result marks the author as followed
 * and refreshes the button. A false result or a failed request only shows a toast, and the failure
 * toast includes the code and message.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

/**
 * Follow result on the article screen: on success the author is marked followed and the button
 * text changes.
 */
class ArticleFollowCallback implements ResponseCallback<Boolean> {
    ArticleFollowCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    final ArticleDetailActivity activity;

    @Override
    public void onSuccess(Boolean result) {
        if (result) {
            // Set on the cached articleInfo before updateFollowButton is called.
            activity.articleInfo.getAuthorInfo().setFollowed(true);
            activity.updateFollowButton();
            ToastUtils.showShortToast(activity.activity, "关注成功");
        } else {
            ToastUtils.showShortToast(activity.activity, "关注失败");
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        ToastUtils.showShortToast(activity.activity, "关注失败 " + code + " " + msg);
    }
}
