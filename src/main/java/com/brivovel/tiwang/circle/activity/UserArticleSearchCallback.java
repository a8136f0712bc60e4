/*
 * Differs from the plain list reply only through the searchType key. lastRequestTime is stamped
 * when recordTime is set and the key equals SearchType.USER's key, so other search types never
 * move it.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.SearchType;

/**
 * Reply handler for an article search. It shares onDataLoaded and the layout handling with the
 * plain list request.
 */
class UserArticleSearchCallback implements ResponseCallback<ArticleInfoResult> {
    UserArticleSearchCallback(UserArticleListActivity activity, boolean recordTime, String searchType, boolean getnew) {
        this.activity = activity;
        this.recordTime = recordTime;
        this.searchType = searchType;
        this.getnew = getnew;
    }

    final UserArticleListActivity activity;

    final boolean recordTime;
    final String searchType;
    final boolean getnew;

    @Override
    public void onSuccess(ArticleInfoResult result) {
        activity.dismissLoading();
        // searchType must be non-null because equals is called on it. For example, a USER search
        // with recordTime true stamps the time, while any other key with recordTime true does not.
        if (recordTime && searchType.equals(SearchType.USER
                .getTypeKey())){
            activity.lastRequestTime = System.currentTimeMillis();
        }
        activity.onDataLoaded(getnew, result);
    }

    @Override
    public void onFailed(String errorCode, String errmsg) {
        activity.dismissLoading();

        ToastUtils.showLongToast(activity.activity, "数据获取异常，错误码：" + errorCode +
                " " + errmsg);

        // Failure handling ignores the search type. getnew alone chooses between finishRefresh and
        // finishLoadMore, both reported as unsuccessful.
        if (activity.refreshLayer != null){
            if (getnew){
                activity.refreshLayer.finishRefresh(false);
            } else {
                activity.refreshLayer.finishLoadMore(false);
            }
        }
    }
}
