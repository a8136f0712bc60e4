/*
 * Handles the reply to an unlike request, mirroring the like reply. A true result clears praised,
 * shows a toast, lowers the praise count by one, refreshes the like UI and reports the event with
 * false as the praise flag. A false result or a failure only shows a toast. The loading view is
 * dismissed on every path.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.article.db.ArticleEventReporter;

class UnpraiseCallback implements ResponseCallback<Boolean> {
    UnpraiseCallback(ArticleDetailActivity activity, String oid) {
        this.activity = activity;
        this.oid = oid;
    }

    final ArticleDetailActivity activity;
    final String oid;

    @Override
    public void onSuccess(Boolean result) {
        activity.dismissLoading();

        if (result){
            activity.articleInfo.setPraised(false);
            ToastUtils.showShortToast(activity.activity,"已取消点赞");
            // The count is derived from the local value rather than reloaded, so 8 becomes 7.
            activity.articleInfo.setPraiseCount(activity.articleInfo.getPraiseCount() - 1);
            activity.updatePraiseState();
            ArticleEventReporter.reportPraise(
                    activity.articleInfo.getAuthorInfo().getUserId(),
                    oid,
                    activity.articleInfo.getTitleOrSimpleContent(), false,
                    activity.isPyq
            );
        }else{
            ToastUtils.showShortToast(activity.activity, "取消点赞失败，请检查网络");
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        activity.dismissLoading();
        ToastUtils.showShortToast(activity.activity,
                "取消点赞失败，错误码：" +code +"; " +msg);
    }
}
