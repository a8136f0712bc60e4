/*
 * Turns an article-list response into CmuDetailActivity state. On success it updates a readiness
 * flag and hands the data to setResult for the captured search type. It then ends the refresh or
 * load-more animation and toasts how many articles arrived. On failure it reports either the
 * missing network or the server's code and message, then ends the same animation with failure.
 */
package com.brivovel.tiwang.community.activity;

import app.update.callback.ResponseCallback;

import app.ntp.time.ToastUtils;

import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.SearchType;

/**
 * isRefresh decides which readiness flag is updated and which finish call ends the layout's refresh
 * or load.
 */
class ArticleListCallback implements ResponseCallback<ArticleInfoResult> {
    final CmuDetailActivity activity;
    final boolean isRefresh;
    final SearchType searchType;

    ArticleListCallback(CmuDetailActivity activity, boolean isRefresh, SearchType searchType) {
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.searchType = searchType;
    }

    @Override
    public void onSuccess(ArticleInfoResult data) {
        this.activity.dismissLoading();
        if (this.isRefresh) {
            this.activity.canRefresh = true;
        } else if (data != null) {
            // Only load-more updates hasNextPage, from hasNext; a refresh sets canRefresh instead.
            this.activity.hasNextPage = data.isHasNext();
        }
        this.activity.setResult(this.searchType, this.isRefresh, data);
        // countArticles gives the number of articles in this response, and that count drives both
        // the load-more ending below and whether the toast appears.
        int updateCount = this.activity.countArticles(data);
        if (this.isRefresh) {
            this.activity.finishRefresh(true);
        } else if (updateCount <= 0) {
            this.activity.finishLoadMoreWithNoMoreData();
        } else {
            this.activity.finishLoadMore(true);
        }
        if (updateCount > 0) {
            ToastUtils.showShortToast(this.activity.activity, "更新了" + updateCount + "篇帖子");
        }
    }

    @Override
    public void onFailed(String errorCode, String msg) {
        this.activity.dismissLoading();
        // Network state is read only to choose the message; both branches still end the gesture
        // below with false.
        if (!DeviceUtil.isNetworkAvailable(this.activity.activity)) {
            ToastUtils.showLongToast(this.activity.activity, "网络未连接，请链接网络");
        } else {
            ToastUtils.showShortToast(this.activity.activity, "数据获取异常，错误码：" + errorCode + " " + msg);
        }

        if (this.isRefresh) {
            this.activity.finishRefresh(false);
        } else {
            this.activity.finishLoadMore(false);
        }
    }
}
