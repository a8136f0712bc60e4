/*
 * Handles the server's reply to a delete submitted from AdminReasonDialog.EditDialog, carrying the
 * entered text. A true result shows a toast, clears the input field, passes the text to the
 * callback's onReasonEntered and closes the dialog. False or a failed call only shows a toast and
 * leaves the dialog open.
 */
package com.brivovel.tiwang.ui.dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

class DeleteResultCallback implements ResponseCallback<Boolean> {
    final AdminReasonDialog.EditDialog dialog;
    final String text;

    DeleteResultCallback(AdminReasonDialog.EditDialog editDialog, String text) {
        this.dialog = editDialog;
        this.text = text;
    }

    @Override
    public void onSuccess(Boolean bool) {
        if (bool.booleanValue()) {
            ToastUtils.showLongToast(this.dialog.context, "删除成功");
            this.dialog.inputEdit.setText("");
            if (this.dialog.callback != null) {
                this.dialog.callback.onReasonEntered(this.text);
            }
            this.dialog.dismiss();
            return;
        }
        ToastUtils.showLongToast(this.dialog.context, "提交失败");
    }

    @Override
    public void onFailed(String code, String message) {
        ToastUtils.showLongToast(this.dialog.context, "提交，错误码：" + code + " 错误信息：" + message);
    }
}
