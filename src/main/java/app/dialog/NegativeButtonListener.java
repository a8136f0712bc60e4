/*
 * Adapts the negative button of the platform AlertDialog in showConfirmDialog to onNegative,
 * wrapping the clicked dialog in a DialogHandle. With a null listener the click is ignored.
 */
package app.dialog;

import android.content.DialogInterface;

import app.update.callback.DialogActionListener;

class NegativeButtonListener implements DialogInterface.OnClickListener {
    final DialogActionListener listener;

    NegativeButtonListener(DialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onNegative(new DialogHandle(dialog));
        }
    }
}
