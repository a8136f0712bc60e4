/*
 * Reply handler for a user article list request, where getnew marks whether the request was a
 * refresh or a load-more. Success dismisses loading, stamps lastRequestTime when recordTime is set
 * and hands the result to onDataLoaded. Failure dismisses loading, shows a toast with the code and
 * message, and ends the matching gesture on refreshLayer as failed.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.ArticleInfoResult;

class UserArticleListCallback implements ResponseCallback<ArticleInfoResult> {
    UserArticleListCallback(UserArticleListActivity activity, boolean recordTime, boolean getnew) {
        this.activity = activity;
        this.recordTime = recordTime;
        this.getnew = getnew;
    }

    final UserArticleListActivity activity;

    final boolean recordTime;
    final boolean getnew;

    @Override
    public void onSuccess(ArticleInfoResult result) {
        activity.dismissLoading();
        if (recordTime){
            activity.lastRequestTime = System.currentTimeMillis();
        }
        activity.onDataLoaded(getnew, result);
    }

    @Override
    public void onFailed(String errorCode, String errmsg) {
        activity.dismissLoading();
        ToastUtils.showLongToast(activity.activity, "数据获取异常，错误码：" + errorCode +
                " " + errmsg);

        // getnew picks finishRefresh; otherwise the load-more gesture is closed. When no layout
        // has been stored there is nothing to finish.
        if (activity.refreshLayer != null){
            if (getnew){
                activity.refreshLayer.finishRefresh(false);
            } else {
                activity.refreshLayer.finishLoadMore(false);
            }
        }
    }
}
