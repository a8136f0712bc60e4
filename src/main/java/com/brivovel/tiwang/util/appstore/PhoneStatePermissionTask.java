package com.brivovel.tiwang.util.appstore;

import android.app.Activity;
import android.app.Dialog;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;
import com.hjq.permissions.XXPermissions;
import com.brivovel.tiwang.privacy.dialog.SyncTipDialogUtil;

/**
 * DialogActionListener which prompts for phone state permission and runs the request.
 *
 * <p>onPositive(...) shows a sync tip dialog, then requests READ_PHONE_STATE
 * with a callback to dismiss the dialog and report the result via PermissionReqUtil.</p>
 */
class PhoneStatePermissionTask implements DialogActionListener {
    final Activity activity;
    final String dialogTitle;

    PhoneStatePermissionTask(Activity activity, String dialogTitle) {
        this.activity = activity;
        this.dialogTitle = dialogTitle;
    }

    @Override
    public void onPositive(DialogHandle handle) {
        // The tip dialog is shown before the request and handed to PhoneStateCallback, which alone
        // dismisses it.
        Dialog dialog = SyncTipDialogUtil.showSyncTipDialog(activity, dialogTitle, null);
        XXPermissions
                .with(activity)
                .permission(new String[]{"android.permission.READ_PHONE_STATE"})
                .request(new PhoneStateCallback(this, dialog));
    }

    /**
     * Cancel shows nothing and requests nothing.
     */
    @Override
    public void onNegative(DialogHandle handle) {
    }
}
