/*
 * Applies an unfollow reply on the article detail screen. On true, the author is marked as not
 * followed and the follow button is redrawn.
 */
package com.brivovel.tiwang.community.activity;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

class UnfollowCallback implements ResponseCallback<Boolean> {
    final CmuArticleDetailActivity activity;

    UnfollowCallback(CmuArticleDetailActivity article) {
        this.activity = article;
    }

    @Override
    public void onSuccess(Boolean data) {
        // A false reply changes nothing and shows no message.
        if (data) {
            ToastUtils.showShortToast(activity.appContext, "取消关注成功");
            activity.articleInfo.getAuthorInfo().setFollowed(false);
            activity.refreshFollowButton();
        }
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        // A failed request leaves the follow state unchanged and shows only the error code.
        ToastUtils.showShortToast(activity.appContext, "取消关注失败，错误码：" + errCode);
    }
}
