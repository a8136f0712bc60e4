/*
 * On confirm, opens XXPermissions' settings page for the given permissions on the stored activity.
 * Cancel does nothing. The list is raw and is passed through unchecked.
 */
package com.brivovel.tiwang.util.appstore;

import android.app.Activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * DialogActionListener that, on confirm, passes the given permissions
 * to XXPermissions.startPermissionActivity(activity, permissions).
 */
class PermissionRequestTask implements DialogActionListener {
    final Activity activity;
    final List permissions;

    PermissionRequestTask(Activity activity, List permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onPositive(DialogHandle handle) {
        XXPermissions.startPermissionActivity(activity, permissions);
    }

    @Override
    public void onNegative(DialogHandle handle) {
    }
}
