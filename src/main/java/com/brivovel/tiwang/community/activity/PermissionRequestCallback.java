/*
 * Reacts to the permission request made before picking images. On grant the image picker opens,
 * and isAll is not checked, so a partial grant also opens it. On denial, PermissionReqUtil shows a
 * dialog and picks one of its two messages by isNeverCheck.
 */
package com.brivovel.tiwang.community.activity;

import app.dialog.DialogHandle;

import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

import java.util.List;

class PermissionRequestCallback implements PermissionReqUtil.PermisReqCallBack {
    final CmuArticleWriteActivity activity;

    PermissionRequestCallback(CmuArticleWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(List<String> grantedPermission, boolean isAll) {
        this.activity.openImagePicker();
    }

    @Override
    public void onDenied(List<String> deniedPermission, boolean isNeverCheck) {
        // isNeverCheck and the denied list are passed straight through; PermissionReqUtil decides
        // which of the two texts to show.
        PermissionReqUtil.showPermissionDialog(activity.activity, isNeverCheck, deniedPermission,
                "您拒绝了权限申请，抱歉因权限限制程序无法实现此功能",
                "您拒绝了永久权限申请，抱歉因权限限制程序无法实现此功能，点击'查看授权'为您跳转到系统设置页面手动授权");
    }

    @Override
    public void onRequestFailed(DialogHandle dialogHandle) {
    }
}
