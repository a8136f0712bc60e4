/*
 * Handles the two buttons of the screen's gold-shortage dialog: confirm opens GoldActivity and
 * then passes the click on to the optional wrapped listener, while cancel passes it on first and
 * then closes the screen when finishOnCancel is set.
 */
package com.brivovel.tiwang.activity.parent;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.activity.userinfo.GoldActivity;

/**
 * Buttons of AppBaseActivity's gold-lack dialog.
 */
class GoldLackDialogListener implements DialogActionListener {
    final AppBaseActivity activity;
    final boolean finishOnCancel;
    final DialogActionListener listener;

    GoldLackDialogListener(AppBaseActivity activity, boolean finishOnCancel, DialogActionListener listener) {
        this.activity = activity;
        this.finishOnCancel = finishOnCancel;
        this.listener = listener;
    }

    @Override
    public void onPositive(DialogHandle handle) {
        activity.openActivity(GoldActivity.class);
        if (listener != null) {
            listener.onPositive(handle);
        }
    }

    @Override
    public void onNegative(DialogHandle handle) {
        // The wrapped listener is optional; when it is null, only the built-in action runs.
        if (listener != null) {
            listener.onNegative(handle);
        }
        // The wrapped listener runs before finish, so it still sees a screen that has not been
        // told to close.
        if (finishOnCancel) {
            activity.finish();
        }
    }
}
