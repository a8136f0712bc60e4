/*
 * Handles the outcome of the permission request. Any grant, even a partial one, opens the image
 * picker. A denial shows PermissionReqUtil's dialog with the never flag and two messages, leaving
 * the choice between them to that util.
 */
package com.brivovel.tiwang.circle.activity;

import app.dialog.DialogHandle;

import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

import java.util.List;

class WritePyqPermissionCallBack implements PermissionReqUtil.PermisReqCallBack {

    final WritePyqActivity activity;

    WritePyqPermissionCallBack(WritePyqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(List<String> grantedPermissions, boolean isAll) {
        activity.openImagePicker();
    }

    @Override
    public void onDenied(List<String> deniedPermissions, final boolean never){
        PermissionReqUtil.showPermissionDialog(activity.activity, never, deniedPermissions,
                "您拒绝了权限申请，抱歉因权限限制程序无法实现此功能",
                "您拒绝了永久权限申请，抱歉因权限限制程序无法实现此功能，点击'查看授权'为您跳转到系统设置页面手动授权");
    }

    @Override
    public void onRequestFailed(DialogHandle dialogHandle) {
    }
}
