/*
 * Click handler that showCustomDialog attaches to the cancel button. It forwards to onNegative
 * with a DialogHandle around the dialog, or dismisses the dialog when no listener was supplied.
 */
package app.dialog;

import android.view.View;

import app.update.callback.DialogActionListener;

class DialogViewNegativeListener implements View.OnClickListener {
    final DialogActionListener listener;
    final DialogUtils.MyAlertDialog dialog;
    final boolean dismissOnClick;

    DialogViewNegativeListener(DialogActionListener listener, DialogUtils.MyAlertDialog dialog, boolean dismissOnClick) {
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
        // With dismissOnClick true the dialog closes after the callback returns; with false, a
        // supplied listener must close it through the handle.
        if (dismissOnClick) {
            dialog.dismiss();
        }
    }
}
