/*
 * Handles the buttons of the alert shown when the daily time limit is reached: the positive button
 * dismisses the alert and opens TeenMsgAndSetActivity, while the negative button exits the whole
 * app through AppExitUtil.
 */
package com.brivovel.tiwang.teen.limit;

import android.app.Activity;
import android.content.Intent;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.control.teen.activity.TeenMsgAndSetActivity;
import com.brivovel.tiwang.util.appstore.AppExitUtil;

class DailyLimitListener implements DialogActionListener {
    final Activity activity;

    DailyLimitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(DialogHandle handler) {
        // The alert is dismissed first so it does not stay over the screen when the user returns
        // from settings.
        handler.dialog.dismiss();
        Intent intent = new Intent(activity, TeenMsgAndSetActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onNegative(DialogHandle handler) {
        AppExitUtil.exitApp();
    }
}
