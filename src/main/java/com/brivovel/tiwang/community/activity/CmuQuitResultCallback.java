/*
 * Handles the server's reply to leaving a community, reaching the activity through the confirm
 * callback. Success shows a toast and finishes the activity with a true result. A false result or
 * a failed request only shows a message, so the page stays open.
 */
package com.brivovel.tiwang.community.activity;

import app.update.callback.ResponseCallback;

/** 退出操作服务器回调接口实现类。 */
class CmuQuitResultCallback implements ResponseCallback<Boolean> {
    final CmuQuitConfirmCallback parent;
    CmuQuitResultCallback(CmuQuitConfirmCallback parent) {
        this.parent = parent;
    }
    @Override
    public void onSuccess(Boolean operationRst) {
        if (operationRst) { // 操作成功
            parent.activity.showToast("退出成功");
            parent.activity.finishWithResult(true);
        } else { // 操做失败，提示
            parent.activity.showToast("退出失败，检查网络或咨询客服");
        }
    }
    @Override
    public void onFailed(String errorCode, String errorMSG) {
        parent.activity.toast("退出操作失败，错误码：" + errorCode + " " + errorMSG);
    }
}
