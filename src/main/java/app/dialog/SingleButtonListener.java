/*
 * Forwards the only button of showOkDialog to onPositive with a DialogHandle, so an OK dialog
 * never reaches onNegative. A null listener is ignored.
 */
package app.dialog;

import android.content.DialogInterface;

import app.update.callback.DialogActionListener;

class SingleButtonListener implements DialogInterface.OnClickListener {
    final DialogActionListener listener;

    SingleButtonListener(DialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onPositive(new DialogHandle(dialog));
        }
    }
}
