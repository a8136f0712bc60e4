/*
 * Answers a two-button prompt: the positive button opens IntimateDetailDialog for the dialog's
 * target on the dialog's activity, and the negative button does nothing.
 */
package com.brivovel.tiwang.control.relation.view;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

/**
 * "私聊详情" opens the intimacy detail with the target, which shows both sides' chat days.
 */
class MsgViewCallback implements DialogActionListener {
    final RelationDialogs.DialogContent dialog;

    MsgViewCallback(RelationDialogs.DialogContent dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPositive(DialogHandle handle) {
        IntimateDetailDialog.show(dialog.activity, dialog.targetInfo);
    }

    @Override
    public void onNegative(DialogHandle handle) {
    }
}
