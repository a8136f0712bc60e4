/*
 * Receives the server reply to withdrawing a like. A true reply clears the article's liked flag,
 * lowers its like count by one, redraws the like button and reports the cancelled like. A false
 * reply or a failure only shows a toast, and both callbacks first hide the host's loading
 * indicator.
 */
package com.brivovel.tiwang.circle.view;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;
import com.lanrivel.pub.ui.act.BaseActivity;
import com.brivovel.tiwang.article.db.ArticleEventReporter;

class CancelPraiseCallback implements ResponseCallback<Boolean> {

    final ArticleItemView itemView;
    final String          articleId;

    CancelPraiseCallback(ArticleItemView itemView, String articleId) {
        this.itemView = itemView;
        this.articleId = articleId;
    }

    /**
     * The host activity must be a BaseActivity, since both callbacks cast it to dismiss the
     * loading indicator shown before the request.
     */
    @Override
    public void onSuccess(Boolean success) {
        ((BaseActivity) itemView.hostActivity).dismissLoading();
        boolean isPraised = success;
        if (isPraised) {
            itemView.articleInfo.setPraised(false);
            ToastUtils.showShortToast(itemView.hostActivity, "已取消点赞");
            // The count is adjusted locally rather than reloaded, e.g. 5 likes become 4, and
            // refreshPraise must follow so the button shows the new number.
            itemView.articleInfo.setPraiseCount(itemView.articleInfo.getPraiseCount() - 1);
            itemView.refreshPraise(); // 刷新赞按钮

            // 记录取消点赞
            ArticleEventReporter.reportPraise(
                itemView.articleInfo.getAuthorInfo().getUserId(), articleId,
                itemView.articleInfo.getTitleOrSimpleContent(), false, itemView.hasNoType);
        }
        else {
            ToastUtils.showShortToast(itemView.hostActivity, "取消点赞失败，请检查网络");
        }
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        ((BaseActivity) itemView.hostActivity).dismissLoading();
        ToastUtils.showShortToast(itemView.hostActivity, "取消点赞失败，错误码：" + errCode + "; " + errMsg);
    }
}
