/*
 * Handles the server's reply when an article is approved through ArticleReviewListener, and
 * reaches the edit dialog through that listener. On a true result it sets the article's status
 * locally, records an admin action, notifies the dialog's callback, logs tracking and closes the
 * dialog. False or a failed call only shows a toast, and the dialog stays open.
 */
package com.brivovel.tiwang.ui.dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.util2.AdminReportManager;
import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

class ArticlePassCallback implements ResponseCallback<Boolean> {
    final ArticleReviewListener listener;

    ArticlePassCallback(ArticleReviewListener articleReviewListener) {
        this.listener = articleReviewListener;
    }

    @Override
    public void onSuccess(Boolean bool) {
        if (bool.booleanValue()) {
            ToastUtils.showLongToast(this.listener.dialog.context, "修改成功");
            this.listener.dialog.article.setArticleStatus(2);
            ArticleAuthor authorInfo = this.listener.dialog.article.getAuthorInfo();
            // The record joins the author's name, id code and user id with the article title, so
            // getAuthorInfo must return a non-null author here.
            AdminReportManager.recordAdminAction("文章通过：" + authorInfo.getName() + "(" + authorInfo.getIdCode() + ") (" + authorInfo.getUserId() + ")——标题：" + this.listener.dialog.article.getArticleTitle(), 6);
            if (this.listener.dialog.callback != null) {
                // Approval carries no reason, so the callback and the tracker both get an empty
                // string.
                this.listener.dialog.callback.onReasonSubmitted("");
            }
            UmengEventTracker.logTodayShowPass(true, "");
            this.listener.dialog.dismiss();
            return;
        }
        ToastUtils.showLongToast(this.listener.dialog.context, "提交失败");
    }

    @Override
    public void onFailed(String code, String message) {
        ToastUtils.showLongToast(this.listener.dialog.context, "提交，错误码：" + code + " 错误信息：" + message);
    }
}
