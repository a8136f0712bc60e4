/*
 * Handles the exit dialog's confirm button. It calls onConfirm on the listener if one was given,
 * then dismisses the dialog either way.
 */
package com.brivovel.tiwang.exit.dialog;

import android.app.Dialog;
import android.view.View;

class ExitDialogOkListener implements View.OnClickListener{

    final ExitDialogs.ExitDialogListener listener;
    final Dialog dialog;

    ExitDialogOkListener(ExitDialogs.ExitDialogListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onConfirm();
        }

        dialog.dismiss();
    }
}
