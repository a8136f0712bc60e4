/*
 * Receives the fetched article details for the post-edit screen. A usable reply is stored on the
 * activity and shown in the form; a missing reply or a failure closes the screen with a toast.
 */
package com.brivovel.tiwang.circle.activity;

import android.text.TextUtils;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.ArticleInfo;

class PyqArticleCallback implements ResponseCallback<ArticleInfo> {
    final UpdatePyqActivity activity;


    PyqArticleCallback(UpdatePyqActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onSuccess(ArticleInfo info) {
        // A reply without an oid counts the same as no reply, because the later update request
        // needs that oid.
        if (info != null && !TextUtils.isEmpty(info.getOid())) {
            activity.articleInfo = info;
            activity.fillArticleData();
        } else {
            activity.finish();
            activity.toast("没有获取到该文章信息，请检查网络或联系客服");
        }
    }


    @Override
    public void onFailed(String error, String code) {
        activity.finish();
        // Whatever arrives as the first argument is the text shown after the error-code label.
        activity.toast("文章详情获取失败，错误码：" + error);
    }


}
