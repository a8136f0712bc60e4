/*
 * Receives the article fetched for editing and hands it to the write-article screen. On success
 * the article is stored in the activity's articleInfo field before initEditor is called. On
 * failure a toast with the code and message is shown and the screen closes.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.ArticleInfo;

/**
 * The article to edit has arrived: the editor is set up with it.
 */
class EditArticleLoadCallback implements ResponseCallback<ArticleInfo> {
    EditArticleLoadCallback(WriteArticleActivity activity) {
        this.activity = activity;
    }

    final WriteArticleActivity activity;

    @Override
    public void onSuccess(ArticleInfo articleInfo) {
        activity.articleInfo = articleInfo;
        activity.initEditor();
    }

    @Override
    public void onFailed(String code, String msg) {
        ToastUtils.showShortToast(activity.activity, "获取文章失败 " + code + " " + msg);
        // Without an article there is nothing to edit, so the screen is closed rather than left
        // empty.
        activity.finish();
    }
}
