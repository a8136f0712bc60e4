/*
 * Handles the result of the storage-permission request started by SaveImageListener. When
 * permission is granted it writes the bitmap to the gallery and shows a toast with the path or the
 * error text. When permission is denied it shows a toast explaining that storage permission is
 * needed.
 */
package com.brivovel.tiwang.imagesave;

import android.app.Activity;
import android.graphics.Bitmap;

import app.dialog.DialogHandle;
import app.image.ImageUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

import java.util.List;

/**
 * Result handler for the storage-permission request. Every outcome turns the image view's drawing
 * cache back off, undoing the enable in SaveImageListener.onPositive.
 */
class SaveImageCallback implements PermissionReqUtil.PermisReqCallBack {
    /**
     * The bitmap captured before the permission prompt appeared. It is saved as it is, even if the
     * view has changed since then.
     */
    final Bitmap bitmap;
    final SaveImageListener host;

    @Override
    public void onDenied(List<String> permissions, boolean flag) {
        Activity activity = host.activity;
        ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.permission_sdcard_image));
        host.imageView.setDrawingCacheEnabled(false);
    }

    @Override
    public void onGranted(List<String> permissions, boolean flag) {
        // ImageUtil reports failure by returning a string that starts with "error" instead of a
        // path. Either string is shown in full in the toast.
        String filePath = ImageUtil.saveImageToGallery(host.activity, bitmap, null);
        if (!filePath.startsWith("error")) {
            ToastUtils.showLongToast(host.activity, "图片已保存到目录：" + filePath);
        } else {
            ToastUtils.showLongToast(host.activity, "保存失败，错误码：" + filePath);
        }
        host.imageView.setDrawingCacheEnabled(false);
    }

    @Override
    public void onRequestFailed(DialogHandle dialog) {
        // A failed request shows no message and only undoes the drawing-cache enable.
        host.imageView.setDrawingCacheEnabled(false);
    }

    SaveImageCallback(SaveImageListener listener, Bitmap bitmap) {
        this.host = listener;
        this.bitmap = bitmap;
    }
}
