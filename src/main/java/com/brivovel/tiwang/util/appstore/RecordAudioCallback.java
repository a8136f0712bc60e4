/*
 * Receives the result of RecordAudioPermissionTask's RECORD_AUDIO request and forwards it to the
 * task's IHasPermission callback. A denial also gets an explanatory dialog naming
 * owner.featureName.
 */
package com.brivovel.tiwang.util.appstore;

import android.app.Dialog;

import app.ntp.time.LogUtils;

import java.util.List;

/**
 * Permission callback implementation for RECORD_AUDIO permission requests.
 *
 * <p>On denial, it notifies the callback and shows appropriate failure dialogs;
 * on grant, it invokes callback.onGranted.</p>
 */
class RecordAudioCallback implements com.hjq.permissions.OnPermissionCallback {
    final RecordAudioPermissionTask owner;
    final Dialog dialog;

    RecordAudioCallback(RecordAudioPermissionTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        LogUtils.error(" hasReadExternal= noPermission " + never);
        // The caller is told of the denial before the tip dialog is dismissed and before the
        // explanatory dialog appears.
        owner.callback.onDenied(permissions, never);
        dialog.dismiss();

        // Both messages are passed together with the never flag, which showPermissionDialog uses
        // to choose between them.
        PermissionReqUtil.showPermissionDialog(owner.activity, never, permissions,
                "\u60a8\u672a\u540c\u610f\u5f55\u97f3\u6743\u9650\uff0c\u7a0b\u5e8f\u65e0\u6cd5\u5b9e\u73b0" + owner.featureName + "\u529f\u80fd",
                "\u6743\u9650\u88ab\u6c38\u4e45\u62d2\u7edd\u6388\u6743\uff0c\u7a0b\u5e8f\u65e0\u6cd5\u5b9e\u73b0" + owner.featureName + "\u529f\u80fd\uff0c\u8bf7\u624b\u52a8\u6388\u4e88\u5f55\u97f3\u6743\u9650\uff0c\u70b9\u51fb'\u67e5\u770b\u6388\u6743'\u4e3a\u60a8\u8df3\u8f6c\u5230\u7cfb\u7edf\u8bbe\u7f6e\u9875\u9762");
    }

    @Override
    public void onGranted(List<String> permissions, boolean never) {
        dialog.dismiss();
        // onGranted takes no arguments, so the granted permission list is not passed on.
        owner.callback.onGranted();
    }
}
