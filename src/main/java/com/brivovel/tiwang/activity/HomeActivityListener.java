/*
 * Handles the two buttons of a dialog shown by HomeActivity: the negative button goes on to
 * HomeActivity.checkPrivacyPermissions(), while the positive button exits the whole app through
 * AppUtils.exitApp().
 */
package com.brivovel.tiwang.activity;

import app.update.callback.DialogActionListener;
import app.util.device.AppUtils;
import app.dialog.DialogHandle;

class HomeActivityListener implements DialogActionListener {
    final HomeActivity homeActivity;

    HomeActivityListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
        homeActivity.checkPrivacyPermissions();

    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        AppUtils.exitApp(homeActivity.activity);
    }
}
