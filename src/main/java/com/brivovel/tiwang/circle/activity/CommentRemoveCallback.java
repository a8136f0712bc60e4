/*
 * Handles the server reply for a comment deletion. Only a true result removes the captured comment
 * from the activity. A false result or a failed call leaves everything unchanged and just shows a
 * toast; the failure toast includes the code and message.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.ArticleCommentInfo;

class CommentRemoveCallback implements ResponseCallback<Boolean> {
    CommentRemoveCallback(ArticleDetailActivity activity, ArticleCommentInfo commentItem) {
        this.activity = activity;
        this.commentItem = commentItem;
    }

    final ArticleDetailActivity activity;
    final ArticleCommentInfo commentItem;

    @Override
    public void onSuccess(Boolean result) {
        if (result){
            activity.removeComment(commentItem);
            activity.toast("评论删除成功");
        }else{
            activity.toast("评论删除失败，请检查网络或联系客服");
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        activity.toast("评论删除失败，错误码；" + code + " 错误信息：" + msg);
    }
}
