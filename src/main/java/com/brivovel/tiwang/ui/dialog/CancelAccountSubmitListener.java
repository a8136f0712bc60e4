/*
 * Handles the account-cancellation submit button, allowing the request only after the reading
 * countdown has elapsed and the agreement box is checked.
 */
package com.brivovel.tiwang.ui.dialog;

import android.view.View;

import app.ntp.time.ToastUtils;

class CancelAccountSubmitListener implements View.OnClickListener {
    final CancelAccountDialog.EditDialog dialog;

    CancelAccountSubmitListener(CancelAccountDialog.EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The countdown is checked first, so an unchecked box is only reported once the countdown
        // has reached zero.
        if (dialog.countdown > 0) {
            ToastUtils.showShortToast(dialog.getContext(), "请仔细阅读规则" + dialog.countdown + "秒后再提交");
        } else if (dialog.agreeCheck.isChecked()) {
            dialog.requestCancel();
        } else {
            ToastUtils.showShortToast(dialog.getContext(), "请勾选同意注销规则");
        }
    }
}
