package com.brivovel.tiwang.util.appstore;

import android.app.Activity;
import android.app.Dialog;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;
import com.hjq.permissions.XXPermissions;
import com.brivovel.tiwang.privacy.dialog.SyncTipDialogUtil;

/**
 * Handles showing permission dialog and triggering network permission request.
 *
 * <p>Implements DialogActionListener to display a dialog,
 * then requests network state permission using XXPermissions.</p>
 */
class NetworkPermissionTask implements DialogActionListener {
    final Activity activity;
    final String dialogTitle;

    NetworkPermissionTask(Activity activity, String dialogTitle) {
        this.activity = activity;
        this.dialogTitle = dialogTitle;
    }

    /**
     * The dialog is shown before the request starts and passed to NetworkCallback, which dismisses
     * it on both paths.
     */
    @Override
    public void onPositive(DialogHandle handle) {
        Dialog dialog = SyncTipDialogUtil.showSyncTipDialog(activity, dialogTitle, null);
        XXPermissions
                .with(activity)
                .permission(new String[]{"android.permission.ACCESS_NETWORK_STATE"})
                .request(new NetworkCallback(this, dialog));
    }

    /**
     * Cancel shows nothing and requests nothing.
     */
    @Override
    public void onNegative(DialogHandle handle) {
    }
}
