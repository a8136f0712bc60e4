/*
 * Applies a server list response to PYQListActivity and closes its loading and refresh state. On
 * success a refresh stamps lastUpdateTimes for the type key, which updateData's interval check
 * reads, while a load-more updates hasNextPage. The result then goes to setArticleResult with
 * isRefresh as addToFirst, so refreshed items go in front and loaded-more ones at the end.
 * Failures toast either a no-network message or the error code.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.SearchType;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies a list response to PYQListActivity. isRefresh and isSilent come from updateData's
 * isRefresh and useCache.
 */
class PyqRequestCallback implements ResponseCallback<ArticleInfoResult> {
    final PYQListActivity activity;
    final boolean isRefresh;
    final String typeKey;
    final SearchType searchType;
    final boolean isSilent;

    PyqRequestCallback(PYQListActivity activity, boolean isRefresh, String typeKey, SearchType searchType, boolean isSilent) {
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.typeKey = typeKey;
        this.searchType = searchType;
        this.isSilent = isSilent;
    }

    @Override
    public void onSuccess(ArticleInfoResult articleInfoResult) {
        activity.dismissLoading();
        if (isRefresh) {
            activity.canRefresh = true;
            Map<String, Long> map = PYQListActivity.lastUpdateTimes;
            // Recreates the map if it was set to null, so the put below has a map to write to.
            PYQListActivity.lastUpdateTimes = map == null ? new HashMap<>() : map;
            // Only success stamps the time, so after a failed refresh the next one isn't held back
            // by the interval.
            PYQListActivity.lastUpdateTimes.put(typeKey, System.currentTimeMillis());
        } else if (articleInfoResult != null) {
            activity.hasNextPage = articleInfoResult.isHasNext();
        }
        activity.setArticleResult(searchType, isRefresh, articleInfoResult);
        int articleCount = activity.getArticleCount(articleInfoResult);
        if (isRefresh) {
            activity.onRefreshFinished(true);
        } else if (articleCount <= 0) {
            activity.finishLoadMoreWithNoMoreData();
        } else {
            activity.onLoadMoreFinished(true);
        }
        // e.g. a non-silent refresh that brings 5 articles toasts the count 5.
        if (articleCount > 0 && !isSilent) {
            ToastUtils.showShortToast(activity.activity, "更新了" + articleCount + "条朋友圈");
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        activity.dismissLoading();
        if (!DeviceUtil.isNetworkConnected(activity.activity)) {
            ToastUtils.showLongToast(activity.activity, "网络未连接，请链接网络");
        } else {
            ToastUtils.showShortToast(activity.activity, "数据获取异常，错误码：" + errorCode + " " + errorMsg);
        }
        // The matching spinner is closed on failure too, so the list doesn't stay in a loading
        // state.
        if (isRefresh) {
            activity.onRefreshFinished(false);
        } else {
            activity.onLoadMoreFinished(false);
        }
    }
}
