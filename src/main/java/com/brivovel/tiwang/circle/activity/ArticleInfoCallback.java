/*
 * Receives the article-list response for ActivityHJSelectArticle and dismisses the loading
 * indicator in both outcomes. On success it passes the result and the refresh flag to
 * onArticlesLoaded. On failure it shows the code and message and marks the pending pull gesture as
 * failed.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.ArticleInfoResult;

class ArticleInfoCallback implements ResponseCallback<ArticleInfoResult> {

    final ActivityHJSelectArticle activity;
    final boolean refresh;

    ArticleInfoCallback(ActivityHJSelectArticle activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(ArticleInfoResult articleInfoResult) {

        this.activity.dismissLoading();
        this.activity.onArticlesLoaded(this.refresh,articleInfoResult);
    }

    @Override
    public void onFailed(String failCode, String message) {

        this.activity.dismissLoading();
        ToastUtils.showLongToast(this.activity.activity, "数据获取异常，错误码："+failCode+" "+message);

        // This runs only when a refresh layout has been recorded; the refresh flag decides whether
        // the refresh or the load-more gesture is finished.
        if (this.activity.pendingRefresh != null) {

            if (this.refresh) {

                this.activity.pendingRefresh.finishRefresh(false);
            } else {

                this.activity.pendingRefresh.finishLoadMore(false);
            }
        }
    }
}
