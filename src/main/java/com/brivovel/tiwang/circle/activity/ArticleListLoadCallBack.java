/*
 * Handles one article-list response for a search type, either a pull-to-refresh or a load-more
 * chosen at construction. On success it stores the refresh time or the next-page flag on the
 * activity, passes the result to setArticleResult and closes the matching indicator. On failure it
 * shows the error and closes the indicator as failed. The isRefresh and isLoadMore flags written
 * here decide in ArticleListPageListener whether later gestures start a request.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.ArticleType;
import com.brivovel.tiwang.circle.model.SearchType;

import java.util.HashMap;

class ArticleListLoadCallBack implements ResponseCallback<ArticleInfoResult> {

    final ArticleListActivity activity;
    final boolean isRefresh;
    final SearchType searchType;
    final ArticleType articleType;
    final boolean silent;

    ArticleListLoadCallBack(ArticleListActivity activity, boolean isRefresh, SearchType searchType, ArticleType articleType, boolean silent) {
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.searchType = searchType;
        this.articleType = articleType;
        this.silent = silent;
    }

    @Override
    public void onSuccess(ArticleInfoResult result) {

        activity.dismissLoading();
        if (isRefresh) {
            activity.isRefresh = true;
            // searchTimeMap is static and created lazily, so refresh times per type key are shared
            // by every instance of the activity.
            if (ArticleListActivity.searchTimeMap == null) {
                ArticleListActivity.searchTimeMap = new HashMap<>();
            }
            ArticleListActivity.searchTimeMap.put(searchType.getTypeKey(), System.currentTimeMillis());
        } else if (result != null) {
            // On load-more, hasNext decides whether the next gesture may request another page; a
            // null result leaves the flag as it was.
            activity.isLoadMore = result.isHasNext();
        }
        activity.setArticleResult(articleType, searchType, isRefresh, result);

        int count = activity.countArticles(result);
        if (isRefresh) {
            activity.finishRefresh(true);
        } else {
            // Zero or fewer new articles ends paging with the no-more-data state instead of a
            // plain finish.
            if (count <= 0){
                activity.finishLoadMoreWithNoMoreData();
            }else{
                activity.finishLoadMore(true);
            }
        }
        // With count 5 and silent false the toast reads 更新了5篇文章; silent calls and empty results
        // show nothing.
        if (count > 0 && !silent) {
            ToastUtils.showShortToast(activity.activity, "更新了" + count + "篇文章");
        }

    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        activity.dismissLoading();
        if (!DeviceUtil.isNetworkConnected(activity.activity)){
            ToastUtils.showLongToast(activity.activity, "网络未连接，请链接网络");
        }else {
            ToastUtils.showShortToast(activity.activity, "数据获取异常，错误码：" + errorCode + " " + errorMsg);
        }
        if (isRefresh) {
            activity.finishRefresh(false);
        } else {
            activity.finishLoadMore(false);
        }

    }
}
