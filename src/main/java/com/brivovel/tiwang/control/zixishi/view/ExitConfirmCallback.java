/*
 * Acts on the exit confirmation. Accepting stops both pending timer messages and dismisses the
 * view, which also resets its counters.
 */
package com.brivovel.tiwang.control.zixishi.view;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

class ExitConfirmCallback implements DialogActionListener {
    final ZXEarnExpDialogView view;

    ExitConfirmCallback(ZXEarnExpDialogView view) {
        this.view = view;
    }

    @Override
    public void onPositive(DialogHandle handle) {
        // Removing the ticks first keeps a queued refresh from running and reloading after the
        // view is hidden.
        view.handler.removeMessages(102);
        view.handler.removeMessages(101);
        view.dismiss();
    }

    /**
     * Declining leaves the session and its ticks running unchanged.
     */
    @Override
    public void onNegative(DialogHandle handle) {

    }
}
