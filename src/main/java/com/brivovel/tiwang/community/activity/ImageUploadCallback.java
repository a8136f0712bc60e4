/*
 * Continues article posting once images are uploaded. On success, the upload quota is reduced by
 * the number of images sent, the loading indicator closes, and the returned new names go to
 * writeArticle. On failure, a long toast shows the error code and message, and no article is
 * written.
 */
package com.brivovel.tiwang.community.activity;

import app.update.callback.ResponseCallback;

import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.circle.model.ImgNewNameResult;
import com.brivovel.tiwang.circle.util.UploadQuota;

import java.util.List;

class ImageUploadCallback implements ResponseCallback<List<ImgNewNameResult>> {
    final List imgList;
    final CmuArticleWriteActivity activity;

    ImageUploadCallback(CmuArticleWriteActivity activity, List imgList) {
        this.activity = activity;
        this.imgList = imgList;
    }

    @Override
    public void onSuccess(List<ImgNewNameResult> data) {
        // The quota is charged by the size of imgList, the list that was sent, not by the number
        // of entries returned in data.
        UploadQuota.consume(this.imgList.size());
        this.activity.dismissLoading();
        this.activity.writeArticle(data);
    }

    @Override
    public void onFailed(String errorCode, String msg) {
        this.activity.dismissLoading();
        ToastUtils.showLongToast(this.activity.activity, "图片上传失败，错误码：" + errorCode + " \n" + msg);
    }
}
