/*
 * Routes a click on showAlert's cancel button to the listener's onNegative, and wraps the dialog
 * in a DialogHandle.
 */
package com.brivovel.tiwang.ui.dialog;

import android.view.View;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

class CancelClickListener implements View.OnClickListener {
    final DialogActionListener listener;
    final DialogHelper.MyAlertDialog dialog;
    final boolean dismissAfterClick;

    CancelClickListener(DialogActionListener dialogActionListener, DialogHelper.MyAlertDialog myAlertDialog, boolean dismissAfterClick) {
        this.listener = dialogActionListener;
        this.dialog = myAlertDialog;
        this.dismissAfterClick = dismissAfterClick;
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.onNegative(new DialogHandle(this.dialog));
        } else {
            this.dialog.dismiss();
        }
        // Without a listener the dialog has already closed above. With a listener it closes only
        // when dismissAfterClick is true, so a caller that passes false keeps it open after
        // onNegative.
        if (this.dismissAfterClick) {
            this.dialog.dismiss();
        }
    }
}
