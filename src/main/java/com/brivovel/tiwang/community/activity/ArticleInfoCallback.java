/*
 * Receives the article-detail response for CmuArticleDetailActivity and stores the article on the
 * activity, which then renders it. When nothing usable arrives, it closes the screen with a toast.
 */
package com.brivovel.tiwang.community.activity;

import android.text.TextUtils;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.ArticleInfo;

class ArticleInfoCallback implements ResponseCallback<ArticleInfo> {
    final CmuArticleDetailActivity activity;

    ArticleInfoCallback(CmuArticleDetailActivity article) {
        this.activity = article;
    }

    @Override
    public void onSuccess(ArticleInfo articleInfo) {
        // A null article, or one with an empty oid, is treated as not found and handled like a
        // failed request.
        if (articleInfo == null || TextUtils.isEmpty(articleInfo.getOid())) {
            activity.finish();
            activity.toast("没有获取到该文章信息，请检查网络或联系客服");
            return;
        }
        activity.articleInfo = articleInfo;
        // renderArticle runs only after articleInfo has been set.
        activity.renderArticle();
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        activity.finish();
        activity.toast("文章详情获取失败，错误码：" + errCode);
    }
}
