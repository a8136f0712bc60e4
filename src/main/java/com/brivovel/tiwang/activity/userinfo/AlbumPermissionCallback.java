/*
 * Handles the result of a permission request made from SheZhiUserInfoActivity. When the permission
 * is granted, it opens the system picker for the shared images collection. The picked image comes
 * back to that activity under the stored requestCode. When the permission is denied,
 * PermissionReqUtil shows one message for a plain denial and another for a permanent one.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.content.Intent;
import android.provider.MediaStore;

import app.dialog.DialogHandle;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

import java.util.List;

/**
 * Callback for album permission request.
 */
class AlbumPermissionCallback implements PermissionReqUtil.PermisReqCallBack {

    final SheZhiUserInfoActivity settingsActivity;
    final int requestCode;

    AlbumPermissionCallback(SheZhiUserInfoActivity activity, int requestCode) {
        settingsActivity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onRequestFailed(DialogHandle builder) {
        // No-op
    }

    @Override
    public void onDenied(final List<String> deniedPermissions, boolean isPermanent) {
        PermissionReqUtil.showPermissionDialog(settingsActivity.activity, isPermanent, deniedPermissions,
                "您拒绝了权限申请，抱歉因权限限制程序无法实现此功能",
                "您拒绝了永久权限申请，抱歉因权限限制程序无法实现此功能，点击'查看授权'为您跳转到系统设置页面手动授权");
    }

    @Override
    public void onGranted(List<String> grantedPermissions, boolean all) {
        // Starting the picker throws when no app handles ACTION_PICK. The catch logs the error and
        // shows a toast so the activity keeps running.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            settingsActivity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLongToast(settingsActivity.activity, "调用相册失败");
        }
    }
}
