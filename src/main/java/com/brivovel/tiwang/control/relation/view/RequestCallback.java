/*
 * Two-button dialog listener for the relation message dialog. Its positive action calls the dialog
 * content's refuse step, and its negative action does nothing.
 */
package com.brivovel.tiwang.control.relation.view;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

class RequestCallback implements DialogActionListener {
    final RelationMsgDialog.DialogContent dialog;

    /**
     * Empty: choosing the negative button leaves the dialog content and the message untouched.
     */
    @Override // app.update.callback.DialogActionListener
    public void onNegative(DialogHandle dialogHandle) {
    }

    RequestCallback(RelationMsgDialog.DialogContent dialogContent) {
        this.dialog = dialogContent;
    }

    @Override // app.update.callback.DialogActionListener
    public void onPositive(DialogHandle dialogHandle) {
        this.dialog.refuse();
    }
}
