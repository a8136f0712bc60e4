/*
 * Forwards the only button of showConfirm's AlertDialog to the listener's onPositive, and wraps
 * the DialogInterface in a DialogHandle. With a null listener the click does nothing here.
 */
package com.brivovel.tiwang.ui.dialog;

import android.content.DialogInterface;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

class ConfirmAlertListener implements DialogInterface.OnClickListener {
    final DialogActionListener listener;

    ConfirmAlertListener(DialogActionListener dialogActionListener) {
        this.listener = dialogActionListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.listener != null) {
            this.listener.onPositive(new DialogHandle(dialogInterface));
        }
    }
}
