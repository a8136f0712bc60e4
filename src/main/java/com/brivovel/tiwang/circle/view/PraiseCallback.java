/*
 * Receives the server reply to liking an article. A true reply marks the article liked, raises its
 * like count by one, redraws the like button and reports the like. A false reply or a failure only
 * shows a toast, and both paths first hide the host's loading indicator.
 */
package com.brivovel.tiwang.circle.view;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;
import com.lanrivel.pub.ui.act.BaseActivity;
import com.brivovel.tiwang.article.db.ArticleEventReporter;

class PraiseCallback implements ResponseCallback<Boolean> {
    final ArticleItemView itemView;
    final String          articleId;

    PraiseCallback(ArticleItemView itemView, String articleId) {
        this.itemView = itemView;
        this.articleId = articleId;
    }

    @Override
    public void onSuccess(Boolean success) {
        ((BaseActivity) itemView.hostActivity).dismissLoading();
        boolean isPraised = success;
        if (isPraised) {
            itemView.articleInfo.setPraised(true);
            // Local increment, e.g. 12 likes become 13, keeps the shown count in step without
            // refetching; refreshPraise must come after it.
            itemView.articleInfo.setPraiseCount(itemView.articleInfo.getPraiseCount() + 1);
            itemView.refreshPraise(); // 刷新点赞按钮
            ToastUtils.showShortToast(itemView.hostActivity, "已点赞");

            // 记录点赞
            ArticleEventReporter.reportPraise(
                itemView.articleInfo.getAuthorInfo().getUserId(), articleId,
                itemView.articleInfo.getTitleOrSimpleContent(), true, itemView.hasNoType);
        }
        else {
            ToastUtils.showShortToast(itemView.hostActivity, "点赞失败，请检查网络");
        }
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        ((BaseActivity) itemView.hostActivity).dismissLoading();
        ToastUtils.showShortToast(itemView.hostActivity, "点赞失败，错误码：" + errCode + "; " + errMsg);
    }
}
