/*
 * Applies the server's answer to a comment delete request. On true the comment is removed from the
 * detail screen's list; otherwise the user is told the delete failed.
 */
package com.brivovel.tiwang.community.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.ArticleCommentInfo;

class CommentDeleteCallback implements ResponseCallback<Boolean> {
    final ArticleCommentInfo info;
    final CmuArticleDetailActivity activity;

    CommentDeleteCallback(CmuArticleDetailActivity article, ArticleCommentInfo articleCommentInfo) {
        this.activity = article;
        this.info = articleCommentInfo;
    }

    @Override
    public void onSuccess(Boolean data) {
        // A false reply leaves the list untouched, so the comment stays visible.
        if (data) {
            activity.removeComment(info);
            activity.toast("评论删除成功");
        } else {
            activity.toast("评论删除失败，请检查网络或联系客服");
        }
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        activity.toast("评论删除失败，错误码；" + errCode + " 错误信息：" + errMsg);
    }
}
