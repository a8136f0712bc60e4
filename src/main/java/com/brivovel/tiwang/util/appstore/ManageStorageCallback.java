package com.brivovel.tiwang.util.appstore;

import android.app.Dialog;

import com.brivovel.tiwang.user.SharedPrefUtil;

import java.util.List;

/**
 * Result callback of the manage storage permission request.
 *
 * <p>When denied, delegates to PermisReqCallBack.onDenied; when granted, records timestamp
 * and delegates to PermisReqCallBack.onGranted.</p>
 */
class ManageStorageCallback implements com.hjq.permissions.OnPermissionCallback {
    final ManageStorageTask owner;
    final Dialog dialog;

    ManageStorageCallback(ManageStorageTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        dialog.dismiss();
        owner.callback.onDenied(permissions, never);
    }

    /**
     * Both paths dismiss the dialog first.
     */
    @Override
    public void onGranted(List<String> permissions, boolean never) {
        dialog.dismiss();
        // Written only on this path and before onGranted runs, so that callback can already read
        // the timestamp.
        SharedPrefUtil.saveSharedValue("key_requested_storage_perm_time", System.currentTimeMillis());
        owner.callback.onGranted(permissions, never);
    }
}
