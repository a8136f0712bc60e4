/*
 * Callback pair fired by the dialog button adapters, each receiving a handle on the clicked
 * dialog.
 */
package app.update.callback;

import app.dialog.DialogHandle;

public interface DialogActionListener {
    void onNegative(DialogHandle handle);

    void onPositive(DialogHandle handle);
}
