/*
 * Receives the outcome of the storage-permission request made after the user agreed to save the
 * relation screenshot, and on grant writes the captured bitmap to the gallery. It reaches the
 * detail dialog through owner.owner for its activity, content view and save button. Each of the
 * three outcomes turns the content view's drawing cache off again, undoing what
 * ScreenshotSaveCallback enabled to capture the bitmap.
 */
package com.brivovel.tiwang.control.relation.view;

import android.graphics.Bitmap;
import android.view.View;

import app.dialog.DialogHandle;
import app.image.ImageUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

import java.util.List;

class SaveImagePermissionCallback implements PermissionReqUtil.PermisReqCallBack {
    final ScreenshotSaveCallback owner;
    final Bitmap bitmap;

    SaveImagePermissionCallback(ScreenshotSaveCallback callback, Bitmap bitmap) {
        this.owner = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void onDenied(List<String> denieds, boolean isAlwaysDenied) {
        ToastUtils.showLongToast(this.owner.owner.activity, "保存失败；未申请到手机存储空间使用权限，请通过手机截图保存");
        this.owner.owner.contentView.setDrawingCacheEnabled(false);
    }

    @Override
    public void onGranted(List<String> grantedPermissions, boolean isAll) {
        String returnMsg = ImageUtil.saveImageToGallery(this.owner.owner.activity, this.bitmap, null);
        // A result string beginning with "error" is treated as failure and shown to the user as
        // the error code.
        if (!returnMsg.startsWith("error")) {
            ToastUtils.showLongToast(this.owner.owner.activity, "图片已保存到您的相册了，赶紧去朋友圈分享吧");
            // The save button is hidden only after a successful save, so a failed save can be
            // retried.
            this.owner.owner.saveScreenButton.setVisibility(View.GONE);
        } else {
            ToastUtils.showLongToast(this.owner.owner.activity, "保存失败；请通过手机截图保存；错误码：" + returnMsg);
        }
        this.owner.owner.contentView.setDrawingCacheEnabled(false);
    }

    @Override
    public void onRequestFailed(DialogHandle dialogHandle) {
        ToastUtils.showLongToast(this.owner.owner.activity, "保存失败；用户取消操作，请通过手机截图保存");
        this.owner.owner.contentView.setDrawingCacheEnabled(false);
    }
}
