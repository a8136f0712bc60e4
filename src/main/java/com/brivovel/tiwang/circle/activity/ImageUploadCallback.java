/*
 * Upload reply for the article's images. On success the returned list of new image names goes
 * straight to postArticle. On failure this callback dismisses the loading view itself and shows a
 * long toast with the code and message.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.ImgNewNameResult;

import java.util.List;

class ImageUploadCallback implements ResponseCallback<List<ImgNewNameResult>> {
    ImageUploadCallback(WriteArticleActivity activity) {
        this.activity = activity;
    }

    final WriteArticleActivity activity;

    @Override
    public void onSuccess(List<ImgNewNameResult> result) {
        activity.postArticle(result);
    }

    @Override
    public void onFailed(String code, String msg) {
        activity.dismissLoading();
        ToastUtils.showLongToast(activity.activity, "图片上传失败，错误码：" + code
                + " \n" + msg);
    }
}
