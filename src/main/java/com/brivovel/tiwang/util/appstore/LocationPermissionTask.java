/*
 * Handles the confirm and cancel buttons of a location permission prompt. Confirm shows a tip
 * dialog and requests coarse and fine location through XXPermissions. LocationCallback dismisses
 * that dialog and reports the result. Cancel does nothing.
 */
package com.brivovel.tiwang.util.appstore;

import android.app.Activity;
import android.app.Dialog;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;
import com.hjq.permissions.XXPermissions;
import com.brivovel.tiwang.privacy.dialog.SyncTipDialogUtil;

class LocationPermissionTask implements DialogActionListener {
    final Activity activity;
    final String dialogTitle;

    LocationPermissionTask(Activity activity, String dialogTitle) {
        this.activity = activity;
        this.dialogTitle = dialogTitle;
    }

    @Override
    public void onPositive(DialogHandle handle) {
        // The dialog is handed to the callback, which is responsible for dismissing it on either
        // outcome.
        Dialog dialog = SyncTipDialogUtil.showSyncTipDialog(activity, dialogTitle, null);
        XXPermissions
                .with(activity)
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .request(new LocationCallback(this, dialog));
    }

    @Override
    public void onNegative(DialogHandle handle) {
    }
}
