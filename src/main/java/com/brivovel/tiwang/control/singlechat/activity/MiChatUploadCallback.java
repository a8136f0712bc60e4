/*
 * Receives the result of an image upload in SMiChatActivity. Success sends the returned URL as an
 * "image" message through sendMimcMessage, and failure shows a long toast with the error code and
 * message.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

class MiChatUploadCallback implements ResponseCallback<String> {
    final SMiChatActivity activity;

    MiChatUploadCallback(SMiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String imageUrl) {
        // The loading indicator is dismissed first on both paths.
        activity.dismissLoading();
        activity.sendMimcMessage(imageUrl, "image");
    }

    @Override
    public void onFailed(String errorCode, String message) {
        activity.dismissLoading();
        ToastUtils.showLongToast(activity.activity,"图片上传失败，错误码："+errorCode+" \n"+message);
    }
}
