/*
 * Receives the article detail request. A result with an oid becomes the screen's articleInfo, and
 * initArticle builds the page from it; any other outcome closes the screen with a toast.
 */
package com.brivovel.tiwang.circle.activity;

import android.text.TextUtils;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.ArticleInfo;

class ArticleDetailLoadCallback implements ResponseCallback<ArticleInfo> {
    final ArticleDetailActivity activity;

    ArticleDetailLoadCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArticleInfo result) {
        // A result without an oid counts as missing, so the screen closes instead of showing an
        // empty article.
        if (result != null && !TextUtils.isEmpty(result.getOid())) {
            // Set before initArticle runs, so the screen is built from this result.
            activity.articleInfo = result;
            activity.initArticle();
        } else {
            activity.finish();
            activity.toast("没有获取到该文章信息，请检查网络或联系客服");
        }
    }

    @Override
    public void onFailed(String errorCode, String errmsg) {
        // A failed request also closes the screen, and the toast shows only the error code.
        activity.finish();
        activity.toast("文章详情获取失败，错误码：" + errorCode);
    }
}
