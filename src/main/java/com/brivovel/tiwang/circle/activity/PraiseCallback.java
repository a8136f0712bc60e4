/*
 * Handles the reply to a like request. A true result marks articleInfo as praised, raises its
 * praise count, refreshes the like UI, shows a toast and reports the event with the captured oid
 * and isPyq. A false result or a failure only shows a toast. The loading view is dismissed on
 * every path.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.article.db.ArticleEventReporter;

class PraiseCallback implements ResponseCallback<Boolean> {
    PraiseCallback(ArticleDetailActivity activity, String oid) {
        this.activity = activity;
        this.oid = oid;
    }

    final ArticleDetailActivity activity;
    final String oid;

    @Override
    public void onSuccess(Boolean result) {
        activity.dismissLoading();

        if (result){
            activity.articleInfo.setPraised(true);
            // The count is adjusted from the local value rather than reloaded, so 7 becomes 8.
            activity.articleInfo.setPraiseCount(activity.articleInfo.getPraiseCount() + 1);
            activity.updatePraiseState();
            ToastUtils.showShortToast(activity.activity,"已点赞");
            ArticleEventReporter.reportPraise(
                    activity.articleInfo.getAuthorInfo().getUserId(),
                    oid,
                    activity.articleInfo.getTitleOrSimpleContent(), true,
                    activity.isPyq
            );
        }else{
            ToastUtils.showShortToast(activity.activity, "点赞失败，请检查网络");
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        activity.dismissLoading();
        ToastUtils.showShortToast(activity.activity,
                "点赞失败，错误码：" +code +"; " +msg);
    }
}
