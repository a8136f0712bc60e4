/*
 * Handles the server reply to a study-circle article rejection sent from AdminReasonDialog's
 * submit.
 */
package com.brivovel.tiwang.ui.dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

class StudyArticleEditCallback implements ResponseCallback<Boolean> {
    final AdminReasonDialog.EditDialog dialog;
    final String reason;

    StudyArticleEditCallback(AdminReasonDialog.EditDialog dialog, String reason) {
        this.dialog = dialog;
        this.reason = reason;
    }

    @Override
    public void onSuccess(Boolean response) {
        // Only a true response resets the input, hands the reason to the dialog's callback and
        // closes the dialog. A false result or onFailed just shows a toast, so the admin can
        // resubmit.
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
