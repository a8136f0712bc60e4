/*
 * Handles the buttons of the alert that checkPyq shows when that feature is switched off in teen
 * mode: the positive button opens TeenMsgAndSetActivity from the stored activity, and the negative
 * button does nothing.
 */
package com.brivovel.tiwang.teen.limit;

import android.app.Activity;
import android.content.Intent;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.control.teen.activity.TeenMsgAndSetActivity;

class PyqLimitListener implements DialogActionListener {
    final Activity activity;

    PyqLimitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(DialogHandle handler) {
        Intent intent = new Intent(activity, TeenMsgAndSetActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onNegative(DialogHandle handler) {
    }
}
