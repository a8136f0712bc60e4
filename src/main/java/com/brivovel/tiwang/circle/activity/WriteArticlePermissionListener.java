/*
 * Receives the result of the storage permission request made before picking images. A grant calls
 * openImagePicker. A denial hands both refusal texts to PermissionReqUtil.showPermissionDialog,
 * together with the denied permissions and the never flag.
 */
package com.brivovel.tiwang.circle.activity;

import app.dialog.DialogHandle;

import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

import java.util.List;

/**
 * Storage permission for picking images: granted opens the picker, denied explains why nothing
 * happens.
 */
class WriteArticlePermissionListener implements PermissionReqUtil.PermisReqCallBack {
    WriteArticlePermissionListener(WriteArticleActivity activity) {
        this.activity = activity;
    }

    final WriteArticleActivity activity;

    @Override
    public void onGranted(List<String> grantedPermissions, boolean isAll) {
        // isAll is not checked, so a partial grant also opens the picker.
        activity.openImagePicker();
    }

    @Override
    public void onDenied(List<String> deniedPermissions, boolean never) {
        // The second text, the one that points to the system settings page, is for a refusal
        // marked permanent by never.
        PermissionReqUtil.showPermissionDialog(activity.activity, never, deniedPermissions,
                "您拒绝了权限申请，抱歉因权限限制程序无法实现此功能",
                "您拒绝了永久权限申请，抱歉因权限限制程序无法实现此功能，点击'查看授权'为您跳转到系统设置页面手动授权");
    }

    @Override
    public void onRequestFailed(DialogHandle dialogHandle) {
    }
}
