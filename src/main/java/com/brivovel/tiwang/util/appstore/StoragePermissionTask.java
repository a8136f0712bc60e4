/*
 * Handles a storage permission prompt. Confirm shows a tip dialog and leaves the choice of
 * permissions to PermissionUtil.requestPermissions, with StorageCallback handling the result.
 * Cancel does nothing.
 */
package com.brivovel.tiwang.util.appstore;

import android.app.Activity;
import android.app.Dialog;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;
import app.util.device.PermissionUtil;
import com.brivovel.tiwang.privacy.dialog.SyncTipDialogUtil;

class StoragePermissionTask implements DialogActionListener {
    final Activity activity;
    final String dialogTitle;

    StoragePermissionTask(Activity activity, String dialogTitle) {
        this.activity = activity;
        this.dialogTitle = dialogTitle;
    }

    @Override
    public void onPositive(DialogHandle handle) {
        Dialog dialog = SyncTipDialogUtil.showSyncTipDialog(activity, dialogTitle, null);
        PermissionUtil.requestPermissions(activity, new StorageCallback(this, dialog));
    }

    @Override
    public void onNegative(DialogHandle handle) {
    }
}
