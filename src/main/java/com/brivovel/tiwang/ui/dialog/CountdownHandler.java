/*
 * Drives the submit button's reading countdown by re-posting message 101 to the dialog's handler
 * once a second until countdown reaches zero.
 */
package com.brivovel.tiwang.ui.dialog;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final CancelAccountDialog.EditDialog dialog;

    CountdownHandler(CancelAccountDialog.EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 101) {
            // Starting at 3, three messages show 2s, 1s and 0s; the fourth sets the plain label
            // and stops re-posting.
            if (dialog.countdown > 0) {
                dialog.countdown--;
                dialog.handler.sendEmptyMessageDelayed(101, 1000L);
                dialog.submitButton.setText("提交 " + dialog.countdown + "s");
            } else {
                dialog.submitButton.setText("提交");
            }
        }
    }
}
