/*
 * Handles the server reply to a friend-circle article rejection sent from AdminReasonDialog's
 * submit.
 */
package com.brivovel.tiwang.ui.dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

class PyqArticleEditCallback implements ResponseCallback<Boolean> {
    final AdminReasonDialog.EditDialog dialog;
    final String reason;

    PyqArticleEditCallback(AdminReasonDialog.EditDialog dialog, String reason) {
        this.dialog = dialog;
        this.reason = reason;
    }

    @Override
    public void onSuccess(Boolean response) {
        // Only a true response clears the input, notifies the dialog's callback with the reason
        // and dismisses the dialog. A false response or a failed request shows a toast and leaves
        // the dialog open for another try.
        if (response) {
            ToastUtils.showLongToast(dialog.context, "修改成功");
            dialog.inputEdit.setText("");
            if (dialog.callback != null) {
                dialog.callback.onReasonEntered(reason);
            }
            dialog.dismiss();
        } else {
            ToastUtils.showLongToast(dialog.context, "提交失败");
        }
    }

    @Override
    public void onFailed(String code, String errorinfo) {
        ToastUtils.showLongToast(dialog.context, "提交，错误码：" + code + " 错误信息：" + errorinfo);
    }
}
