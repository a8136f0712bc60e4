/*
 * Dialog callback that opens AddExpLevelActivity from the activity passed to the constructor when
 * the positive button is pressed. The negative button does nothing.
 */
package com.brivovel.tiwang.user;

import android.app.Activity;
import android.content.Intent;

import com.brivovel.tiwang.activity.level.AddExpLevelActivity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

class ActivityLevelListener implements DialogActionListener {
    final  Activity activity;

    ActivityLevelListener(Activity pActivity) {
        activity = pActivity;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        activity.startActivity(new Intent(activity, AddExpLevelActivity.class));
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {

    }
}
