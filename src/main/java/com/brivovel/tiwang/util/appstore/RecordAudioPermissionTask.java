package com.brivovel.tiwang.util.appstore;

import android.app.Activity;
import android.app.Dialog;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;
import app.ntp.time.ToastUtils;
import com.hjq.permissions.XXPermissions;
import com.brivovel.tiwang.privacy.dialog.SyncTipDialogUtil;

/**
 * Handles RECORD_AUDIO permission request flow with dialogs and callbacks.
 *
 * <p>It displays a warning when request is cancelled, shows a dialog and
 * then requests RECORD_AUDIO permission; on callbacks it delegates to
 * the provided IHasPermission and shows appropriate messages.</p>
 */
class RecordAudioPermissionTask implements DialogActionListener {
    final Activity activity;
    final String dialogTitle;
    final PermissionReqUtil.IHasPermission callback;
    final String featureName;

    RecordAudioPermissionTask(Activity activity, String dialogTitle,
                               PermissionReqUtil.IHasPermission callback, String featureName) {
        this.activity = activity;
        this.dialogTitle = dialogTitle;
        this.callback = callback;
        this.featureName = featureName;
    }

    @Override
    public void onNegative(DialogHandle handle) {
        // Cancel reports a denial with a null list and false. onDenied implementations must accept
        // a null list. The toast text includes featureName.
        callback.onDenied(null, false);
        ToastUtils.showLongToast(activity, "\u60a8\u53d6\u6d88\u4e86\u6743\u9650\u7533\u8bf7\uff0c\u7a0b\u5e8f\u65e0\u6cd5\u5b9e\u73b0" + featureName + "\u529f\u80fd");
    }

    @Override
    public void onPositive(DialogHandle handle) {
        // The tip dialog is created before the request and dismissed only by RecordAudioCallback.
        Dialog dialog = SyncTipDialogUtil.showSyncTipDialog(activity, dialogTitle, null);
        XXPermissions
                .with(activity)
                .permission(new String[]{"android.permission.RECORD_AUDIO"})
                .request(new RecordAudioCallback(this, dialog));
    }
}
