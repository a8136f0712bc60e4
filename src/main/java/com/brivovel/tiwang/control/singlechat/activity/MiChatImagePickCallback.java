/*
 * Permission-request callback for picking an image in SMiChatActivity. Once permissions are
 * granted it opens the image picker. On denial it shows a dialog whose text depends on whether any
 * denial was permanent.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import app.dialog.DialogHandle;
import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

import java.util.List;

class MiChatImagePickCallback implements PermissionReqUtil.PermisReqCallBack{
    final SMiChatActivity activity;

    MiChatImagePickCallback(SMiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied(List<String> deniedPermissions, boolean hasForeverDenied) {
        PermissionReqUtil.showPermissionDialog(activity.activity, hasForeverDenied, deniedPermissions,
                "您拒绝了权限申请，抱歉因权限限制程序无法实现此功能",
                "您拒绝了永久权限申请，抱歉因权限限制程序无法实现此功能，点击'查看授权'为您跳转到系统设置页面手动授权"
        );
    }

    @Override
    public void onGranted(List<String> grantedPermissions, boolean allGranted) {
        // allGranted is not checked, so the picker opens on any call to onGranted.
        activity.openImagePicker();
    }

    /**
     * A failed request does nothing.
     */
    @Override
    public void onRequestFailed(DialogHandle handle) {

    }
}
