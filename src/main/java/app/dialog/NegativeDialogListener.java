/*
 * Adapts a platform dialog button click to onNegative with a DialogHandle around the clicked
 * dialog. A null listener makes the click a no-op.
 */
package app.dialog;

import android.content.DialogInterface;

import app.update.callback.DialogActionListener;

class NegativeDialogListener implements DialogInterface.OnClickListener {
    final DialogActionListener listener;

    NegativeDialogListener(DialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onNegative(new DialogHandle(dialog));
        }
    }
}
