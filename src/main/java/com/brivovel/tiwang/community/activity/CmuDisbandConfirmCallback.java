/*
 * Second and final step of disbanding a community. Confirming this dialog calls requestDelete on
 * the activity, reached through the first dialog's callback. Cancelling does nothing.
 */
package com.brivovel.tiwang.community.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

class CmuDisbandConfirmCallback implements DialogActionListener {
    final CmuDisbandDialogCallback parent;
    CmuDisbandConfirmCallback(CmuDisbandDialogCallback parent) {
        this.parent = parent;
    }
    @Override
    public void onPositive(DialogHandle dialog) {
        parent.activity.requestDelete();
    }
    @Override
    public void onNegative(DialogHandle dialog) { }
}
