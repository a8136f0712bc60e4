/*
 * Receives the server's answer to a disband request. A true result shows a success toast and
 * finishes the activity with a true result. A false result only shows a toast, and onFailed shows
 * the error code and message.
 */
package com.brivovel.tiwang.community.activity;

import app.update.callback.ResponseCallback;

/** 解散结果回调类。 */
class CmuDisbandResultCallback implements ResponseCallback<Boolean> {
    final CmuMessageActivity activity;
    CmuDisbandResultCallback(CmuMessageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(Boolean operationRst) {
        if (operationRst) { // 操作成功
            activity.showToast("解散成功");
            activity.finishWithResult(true);
        } else { // 操做失败，提示
            activity.showToast("解散失败，检查网络或咨询客服");
        }
    }
    @Override
    public void onFailed(String errorCode, String errorMSG) {
        activity.toast("解散操作失败，错误码：" + errorCode + " " + errorMSG);
    }
}
