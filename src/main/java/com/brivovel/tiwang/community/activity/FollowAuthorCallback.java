/*
 * Handles the result of a follow-author request for an article detail screen. A true result shows
 * a success toast, marks the article's author as followed and refreshes the follow button, while a
 * failure toasts the error code.
 */
package com.brivovel.tiwang.community.activity;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

class FollowAuthorCallback implements ResponseCallback<Boolean> {

    final CmuArticleDetailActivity activity;

    FollowAuthorCallback(CmuArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean isFollow) {
        // A false result changes nothing and shows no message.
        if (isFollow) {
            ToastUtils.showShortToast(this.activity.appContext, "关注成功");
            this.activity.articleInfo.getAuthorInfo().setFollowed(true);
            this.activity.refreshFollowButton();
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        ToastUtils.showShortToast(this.activity.appContext, "关注作者失败，错误码：" + code);
    }
}
