/*
 * Handles the result of a photo-library permission request for CmuMessageActivity. A denial shows
 * the permission dialog. A grant opens the system image picker with the stored request code, so
 * the activity's result handling can match the picked image to this request.
 */
package com.brivovel.tiwang.community.activity;

import android.content.Intent;
import android.provider.MediaStore;

import app.dialog.DialogHandle;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

import java.util.List;

/** 调用相册的权限申请结果回调类。 */
class CmuAlbumPermissionCallback implements PermissionReqUtil.PermisReqCallBack {
    final CmuMessageActivity activity;
    final int requestCode;
    CmuAlbumPermissionCallback(CmuMessageActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }
    @Override
    public void onDenied(List<String> deniedList, boolean isForever) {
        // isForever chooses between the two messages. The second one offers to take the user to
        // the system settings page.
        PermissionReqUtil.showPermissionDialog(activity.activity, isForever, deniedList,
                "您拒绝了权限申请，抱歉因权限限制程序无法实现此功能",
                "您拒绝了永久权限申请，抱歉因权限限制程序无法实现此功能，点击'查看授权'为您跳转到系统设置页面手动授权");
    }
    @Override
    public void onGranted(List<String> grantedList, boolean isAll) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLongToast(activity.activity, "调用相册失败");
        }
    }
    @Override
    public void onRequestFailed(DialogHandle dialog) { }
}
