/*
 * Routes a click on a DialogUtils2.MyAlertDialog button to the caller's onNegative, wrapped in a
 * new DialogHandle, or only dismisses the dialog when no listener was given.
 */
package app.dialog;

import android.view.View;

import app.update.callback.DialogActionListener;

class AltDialogViewNegativeListener implements View.OnClickListener {
    final DialogActionListener listener;
    final DialogUtils2.MyAlertDialog dialog;
    final boolean dismissOnClick;

    AltDialogViewNegativeListener(DialogActionListener listener, DialogUtils2.MyAlertDialog dialog, boolean dismissOnClick) {
        this.listener = listener;
        this.dialog = dialog;
        this.dismissOnClick = dismissOnClick;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onNegative(new DialogHandle(dialog));
        } else {
            dialog.dismiss();
        }
        // With dismissOnClick true the dialog closes after onNegative returns; with false, a
        // supplied listener has to close it through the handle.
        if (dismissOnClick) {
            dialog.dismiss();
        }
    }
}
