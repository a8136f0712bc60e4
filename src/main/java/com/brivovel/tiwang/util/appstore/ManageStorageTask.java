package com.brivovel.tiwang.util.appstore;

import android.app.Activity;
import android.app.Dialog;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;
import com.hjq.permissions.XXPermissions;
import com.brivovel.tiwang.privacy.dialog.SyncTipDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal DialogActionListener to request MANAGE_EXTERNAL_STORAGE permission.
 *
 * <p>When onPositive(...) is invoked, shows a sync tip dialog and requests the MANAGE_EXTERNAL_STORAGE
 * permission using XXPermissions. It uses ManageStorageCallback as result callback
 * to record grant time and report results to the provided PermisReqCallBack.</p>
 */
class ManageStorageTask implements DialogActionListener {
    final Activity activity;
    final String dialogTitle;
    final PermissionReqUtil.PermisReqCallBack callback;

    ManageStorageTask(Activity activity, String dialogTitle, PermissionReqUtil.PermisReqCallBack callback) {
        this.activity = activity;
        this.dialogTitle = dialogTitle;
        this.callback = callback;
    }

    @Override
    public void onNegative(DialogHandle handle) {
        // Unlike the other tasks here, cancel reports back, with the handle, through
        // onRequestFailed.
        callback.onRequestFailed(handle);
    }

    @Override
    public void onPositive(DialogHandle handle) {
        // Single-entry list. The tip dialog is created before the request and dismissed only by
        // ManageStorageCallback.
        List<String> permissions = new ArrayList<>();
        permissions.add("android.permission.MANAGE_EXTERNAL_STORAGE");
        Dialog dialog = SyncTipDialogUtil.showSyncTipDialog(activity, dialogTitle, null);
        XXPermissions
                .with(activity)
                .permission(permissions)
                .request(new ManageStorageCallback(this, dialog));
    }
}
