/*
 * Forwards the server result of an article report to ReportDialog.EditDialog.onReportResult. When
 * the request itself fails, it shows a toast with the error code and leaves the dialog open.
 */
package com.brivovel.tiwang.ui.dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

class ReportArticleCallback implements ResponseCallback<Boolean> {
    final ReportDialog.EditDialog dialog;

    ReportArticleCallback(ReportDialog.EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        dialog.onReportResult(aBoolean);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        ToastUtils.showLongToast(dialog.context, "举报失败，错误码：" + errorCode + " 请检查网络或联系客服举报");
    }
}
