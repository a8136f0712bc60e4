/*
 * Handles the result of uploading a post's images, with count fixed at construction. On success it
 * charges count uploads to UploadQuota, closes the loading view and submits the article with the
 * returned new names. On failure nothing is charged, and the code and message are shown on two
 * lines in a long toast.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.circle.model.ImgNewNameResult;
import com.brivovel.tiwang.circle.util.UploadQuota;

import java.util.List;

class WritePyqUploadCallBack implements ResponseCallback<List<ImgNewNameResult>> {

    final WritePyqActivity activity;
    final int count;

    WritePyqUploadCallBack(WritePyqActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void onSuccess(List<ImgNewNameResult> list)  {
        UploadQuota.consume(count);
        activity.dismissLoading();
        activity.submitArticle(list);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        activity.dismissLoading();
        ToastUtils.showLongToast(activity.activity, "图片上传失败，错误码：" + errorCode + " \n" + errorMsg);
    }
}
