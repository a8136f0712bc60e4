/*
 * Click handler for the close button of the sync tip dialog. It calls onConfirm first, skipping
 * the call when the listener is null, and then dismisses the dialog in every case.
 */
package com.brivovel.tiwang.privacy.dialog;

import android.app.Dialog;
import android.view.View;

class PrivacyConfirmClickListener implements View.OnClickListener {
    final SyncTipDialogUtil.PrivacyPolicyDialogListener listener;
    final Dialog dialog;

    PrivacyConfirmClickListener(SyncTipDialogUtil.PrivacyPolicyDialogListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onConfirm(dialog);
        }
        dialog.dismiss();
    }
}
