package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

/**
 * Dialog callback for AboutActivity that does nothing on either button.
 */
class EmptyActionCallback implements DialogActionListener {
    final AboutActivity aboutActivity;

    EmptyActionCallback(AboutActivity activity) {
        aboutActivity = activity;
    }

    /**
     * Neither button changes any state. It serves dialogs that need a listener but no follow-up
     * action.
     */
    @Override
    public void onPositive(DialogHandle dialogHandle) {
        // no-op
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
        // no-op
    }
}
