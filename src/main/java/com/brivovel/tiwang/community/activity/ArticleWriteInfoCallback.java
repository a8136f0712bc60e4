/*
 * Handles the article fetch for CmuArticleWriteActivity. A valid article is stored on the activity
 * and initViews builds the editor from it; a missing article or an error shows a toast and leaves
 * through finishWithResult.
 */
package com.brivovel.tiwang.community.activity;

import android.text.TextUtils;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.ArticleInfo;

class ArticleWriteInfoCallback implements ResponseCallback<ArticleInfo> {
    final CmuArticleWriteActivity activity;

    ArticleWriteInfoCallback(CmuArticleWriteActivity article) {
        this.activity = article;
    }

    @Override
    public void onSuccess(ArticleInfo info) {
        if (info == null || TextUtils.isEmpty(info.getOid())) {
            activity.toast("没有获取到该文章信息,请检查网络");
            activity.finishWithResult();
            return;
        }
        // articleInfo is assigned before initViews so the views are filled from this response.
        activity.articleInfo = info;
        activity.initViews();
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        activity.toast("文章详情获取失败，错误码：" + errCode);
        activity.finishWithResult();
    }
}
