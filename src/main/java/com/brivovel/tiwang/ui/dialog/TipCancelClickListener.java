/*
 * Cancel-button handler for TipDialogManager dialogs. It passes a DialogResult wrapping the dialog
 * to the listener's onCancel, then dismisses the dialog when the flag set at creation asks for it.
 */
package com.brivovel.tiwang.ui.dialog;

import android.view.View;

import com.brivovel.tiwang.dialog.DialogResult;

class TipCancelClickListener implements View.OnClickListener {
    final TipDialogManager.TipDialogBtnOnClickListener listener;
    final TipDialogManager.TipDialog dialog;
    final TipDialogManager outer;
    final boolean dismissOnClick;

    TipCancelClickListener(TipDialogManager outer, TipDialogManager.TipDialogBtnOnClickListener listener, TipDialogManager.TipDialog dialog, boolean dismissOnClick) {
        this.outer = outer;
        this.listener = listener;
        this.dialog = dialog;
        this.dismissOnClick = dismissOnClick;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so the dialog has not been dismissed yet when onCancel
        // is called.
        listener.onCancel(new DialogResult(dialog));
        if (dismissOnClick) {
            dialog.dismiss();
        }
    }
}
