/*
 * Delivers article search results to SearcheArticleActivity: both outcomes hide the loading view,
 * success stores and shows the result, and failure reports the error code as a toast and in the
 * error text.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.ArticleInfoResult;

class SearchResultCallback implements ResponseCallback<ArticleInfoResult> {
    final SearcheArticleActivity activity;

    SearchResultCallback(SearcheArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArticleInfoResult articleInfoResult) {
        this.activity.dismissLoading();
        // The result is kept on the activity as well as passed to showResult.
        this.activity.articleInfoResult = articleInfoResult;
        this.activity.showResult(articleInfoResult);
    }

    @Override
    public void onFailed(String code, String errorMsg) {
        this.activity.dismissLoading();
        SearcheArticleActivity searcheArticleActivity = this.activity;
        searcheArticleActivity.toast("搜索异常，错误码：" + code);
        // 0 is View.VISIBLE, so the error text appears.
        this.activity.errorText.setVisibility(0);
        this.activity.errorText.setText("搜索异常，错误码：" + code);
    }
}
