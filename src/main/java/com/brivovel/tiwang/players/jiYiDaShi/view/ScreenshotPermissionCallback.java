/*
 * Handles the storage-permission result for saving a bitmap of the game dialog. When permission is
 * granted, it saves the bitmap to the gallery and stores the returned path on the dialog. A path
 * starting with "error" is shown to the user as a failure code. Denial and a failed request only
 * show a toast. Every outcome turns off the drawing cache on the dialog's content view.
 */
package com.brivovel.tiwang.players.jiYiDaShi.view;

import android.graphics.Bitmap;

import app.dialog.DialogHandle;
import app.image.ImageUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

import java.util.List;

class ScreenshotPermissionCallback implements PermissionReqUtil.PermisReqCallBack {
    final ScreenshotSaveListener holder;
    final Bitmap bitmap;

    ScreenshotPermissionCallback(ScreenshotSaveListener holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void onDenied(List<String> deniedPermissions, boolean hasAlwaysDeniedPermission) {
        ToastUtils.showLongToast(holder.gameDialog.activity, "保存失败；未申请到手机存储空间使用权限，请通过手机截图保存");
        holder.gameDialog.contentView.setDrawingCacheEnabled(false);
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // 保存截图到相册
        holder.gameDialog.screenshotPath = ImageUtil.saveImageToGallery(holder.gameDialog.activity, bitmap, null);
        // The returned path is stored even when it is an error string, so notifyResultAndDismiss
        // may pass that string to the callback as the path.
        if (!holder.gameDialog.screenshotPath.startsWith("error")) {

            ToastUtils.showLongToast(holder.gameDialog.activity, "图片已保存，您可以发表您的战绩截图；");
        } else {
            ToastUtils.showLongToast(holder.gameDialog.activity, "保存失败；请通过手机截图保存；错误码：" + holder.gameDialog.screenshotPath);
        }
        holder.gameDialog.contentView.setDrawingCacheEnabled(false);
    }

    @Override
    public void onRequestFailed(DialogHandle handle) {
        ToastUtils.showLongToast(holder.gameDialog.activity, "保存失败；用户取消操作，请通过手机截图保存");
        holder.gameDialog.contentView.setDrawingCacheEnabled(false);
    }
}
