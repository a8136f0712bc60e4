/*
 * Handles the server reply to a correction submission, acting on the CorrectionDialog.EditDialog
 * it was built with through that dialog's context, fields and views.
 */
package com.brivovel.tiwang.ui.dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;
import app.prefs.DoNumUtil;

import com.brivovel.tiwang.prefs.store.DailyFlagCache;

class CorrectionResultCallback implements ResponseCallback<Boolean> {
    final CorrectionDialog.EditDialog dialog;

    CorrectionResultCallback(CorrectionDialog.EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        // A true result counts the submission under the day key and clears the input. It then
        // stores a daily flag keyed by contextId and targetId, notifies the optional callback and
        // dismisses. A false result only shows a failure toast and leaves the dialog open.
        if (aBoolean) {
            DoNumUtil.addDoNum("crazyqa_jiucuo_day", 1);
            ToastUtils.showLongToast(dialog.context, "纠错提交成功，您也可以在关于我们页面联系我们反馈哟");
            dialog.nameEdit.setText("");
            // isUpdate chooses between the two daily flag stores.
            if (dialog.isUpdate) {
                DailyFlagCache.setQaFlag(dialog.contextId, dialog.targetId);
            } else {
                DailyFlagCache.setZbFlag(dialog.contextId, dialog.targetId);
            }

            if (dialog.callback != null) {
                dialog.callback.onCorrected();
            }
            dialog.dismiss();
        } else {
            ToastUtils.showLongToast(dialog.context, "提交失败");
        }
        // Re-enables the submit button that submitCorrection disabled, in both the true and false
        // branches.
        dialog.submitButton.setClickable(true);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        ToastUtils.showLongToast(dialog.context, "提交失败，错误码：" + errorCode);
        // Shows the error code and makes submit clickable again so the user can retry.
        dialog.submitButton.setClickable(true);
    }
}
