/*
 * Handles the server reply to an account-cancellation request from CancelAccountDialog.
 */
package com.brivovel.tiwang.ui.dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

class SubmitResultCallback implements ResponseCallback<Boolean> {
    final CancelAccountDialog.EditDialog dialog;

    SubmitResultCallback(CancelAccountDialog.EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Boolean result) {
        // A completed request passes its result to the callback and dismisses, whether the result
        // is true or false. onFailed dismisses with the error code but never calls the callback.
        if (result) {
            ToastUtils.showShortToast(dialog.getContext(), "提交成功");
        } else {
            ToastUtils.showShortToast(dialog.getContext(), "提交失败，请咨询客服");
        }
        if (dialog.callback != null) {
            dialog.callback.onResult(result);
        }
        dialog.dismiss();
    }

    @Override
    public void onFailed(String code, String errorinfo) {
        ToastUtils.showShortToast(dialog.getContext(), "请求失败，错误码：" + code);
        dialog.dismiss();
    }
}
