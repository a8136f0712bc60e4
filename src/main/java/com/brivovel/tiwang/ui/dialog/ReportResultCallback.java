/*
 * Passes the Boolean result of a report request to ReportDialog.EditDialog.onReportResult; on
 * failure it only shows a toast with the error code and leaves the dialog untouched.
 */
package com.brivovel.tiwang.ui.dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

class ReportResultCallback implements ResponseCallback<Boolean> {
    final ReportDialog.EditDialog dialog;

    ReportResultCallback(ReportDialog.EditDialog dialog) { this.dialog = dialog; }

    @Override
    public void onSuccess(Boolean result) {
        dialog.onReportResult(result);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        ToastUtils.showLongToast(dialog.context, "举报失败，错误码：" + errorCode + " 请检查网络或联系客服举报");
    }
}
