/*
 * Receives the result of an image upload in SChatActivity. Success sends the returned URL as an
 * "image" message through sendChatMessage, and failure shows a long toast with the error code and
 * message.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

class UploadCallback implements ResponseCallback<String> {
    final SChatActivity activity;

    UploadCallback(SChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String imageUrl) {
        // The loading indicator is dismissed first on both paths.
        activity.dismissLoading();
        activity.sendChatMessage(imageUrl, "image");
    }

    @Override
    public void onFailed(String errorCode, String message) {
        activity.dismissLoading();
        ToastUtils.showLongToast(activity.activity,"图片上传失败，错误码："+errorCode+" \n"+message);
    }
}
