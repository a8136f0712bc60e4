/*
 * Dialog listener for the task reward alert shown by TaskRewardHelper. The positive and negative
 * buttons both only dismiss the dialog, so the alert is informational and neither choice starts
 * any follow-up action.
 */
package com.brivovel.tiwang.imageviewer;

import android.content.DialogInterface;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

class DialogDismissCallback implements DialogActionListener {
    final TaskRewardHelper helper;

    DialogDismissCallback(TaskRewardHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
        // Both the handle and its dialog are null-checked, so a click with no dialog attached does
        // nothing instead of throwing.
        if (dialogHandle != null) {
            DialogInterface dialog = dialogHandle.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        if (dialogHandle != null) {
            DialogInterface dialog = dialogHandle.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
