/*
 * Handles the reply to a best-answer submission; a failed call only shows a toast with the error
 * code.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;

class BestAnswerSubmitCallback implements ResponseCallback<Boolean> {
    final ArticleDetailActivity activity;

    BestAnswerSubmitCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {
        // On true the article status becomes 4 and the comment state is reset before
        // loadComments(null). commentResult must be null so that ArticleCommentCallback adopts the
        // next reply as a fresh result instead of appending it.
        if (result){
            activity.showToast("提交成功，审核后作答者将获得好心值");
            activity.articleInfo.setArticleStatus(4);
            activity.hasMore = true;
            activity.comments.clear();
            activity.commentResult = null;
            activity.loadComments(null);
        }else{
            activity.showToast("提交失败，请检查网络或联系客服");
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        activity.toast("最佳答案提交失败，错误码：" + code + " ");
    }
}
