/*
 * Receives a page of articles for ActivityHeJiDetail, merges it into the activity's article list,
 * marks the pending ids as added, and redraws the list. On failure it ends the load-more spinner,
 * if one is set, and toasts the error code and message.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;
import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.circle.model.ArticleInfo;

import java.util.List;

class ArticleListCallback implements ResponseCallback<List<ArticleInfo>> {
    final ActivityHeJiDetail detail;
    final List pendingArticles;

    ArticleListCallback(ActivityHeJiDetail detail, List pendingArticles) {
        this.detail = detail;
        this.pendingArticles = pendingArticles;
    }

    @Override
    public void onSuccess(List<ArticleInfo> obj) {
        // When nothing is held yet, the received list itself becomes detail.articles, so later
        // pages are appended into that same object.
        if(CollectionUtil.isEmpty(detail.articles)){
            detail.articles = obj;
        }else{
            if (!CollectionUtil.isEmpty(obj)) {
                detail.articles.addAll(obj);
            }
        }
        detail.addedOids.addAll(pendingArticles);
        detail.refreshArticleList();
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        if(detail.refreshController != null){
            detail.refreshController.finishLoadMore();
        }
        detail.toast("文章列表获取失败，错误码：" + errCode + "  " + errMsg);
    }
}
