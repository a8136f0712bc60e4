/*
 * Handles the exit dialog's cancel button. It calls onCancel on the listener if one was given,
 * then dismisses the dialog either way.
 */
package com.brivovel.tiwang.exit.dialog;

import android.app.Dialog;
import android.view.View;

class ExitDialogCancelListener implements View.OnClickListener {

    final ExitDialogs.ExitDialogListener listener;
    final Dialog dialog;

    ExitDialogCancelListener(ExitDialogs.ExitDialogListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }

        dialog.dismiss();
    }
}
