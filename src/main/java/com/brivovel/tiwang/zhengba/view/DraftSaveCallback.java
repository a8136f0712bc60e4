/*
 * Handles the storage-permission result of a draft save. On grant it writes the captured bitmap to
 * the gallery and reports the path; otherwise it reports the failure. Every outcome turns the
 * view's drawing cache off again. Any outcome that did not store the image clears the view's saved
 * flag so the user can retry.
 */
package com.brivovel.tiwang.zhengba.view;

import android.graphics.Bitmap;

import app.dialog.DialogHandle;
import app.image.ImageUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

import java.util.List;

class DraftSaveCallback implements PermissionReqUtil.PermisReqCallBack {
    final DraftView draftView;
    final Bitmap bitmap;

    DraftSaveCallback(DraftView draftView, Bitmap bitmap) {
        this.draftView = draftView;
        this.bitmap = bitmap;
    }

    @Override
    public void onDenied(List<String> allPermissions, boolean neverAskCheckBoxEnabled) {
        ToastUtils.showShortToast(draftView.context, "没打开存储权限我们无法保存图片");
        draftView.saved = false;
        draftView.freeDrawView.setDrawingCacheEnabled(false);
    }

    @Override
    public void onGranted(List<String> grantPermissions, boolean hadPermissionsAlready) {
        String savePath = ImageUtil.saveImageToGallery(draftView.context, bitmap, null);
        // A result beginning with "error" is treated as a failure code rather than as a path.
        if (!savePath.startsWith("error")) {
            ToastUtils.showLongToast(draftView.context, "图片已保存到目录：" + savePath);
        } else {
            ToastUtils.showLongToast(draftView.context, "保存失败，错误码：" + savePath);
            draftView.saved = false;
        }
        draftView.freeDrawView.setDrawingCacheEnabled(false);
    }

    @Override
    public void onRequestFailed(DialogHandle dialogHandle) {
        draftView.saved = false;
        draftView.freeDrawView.setDrawingCacheEnabled(false);
    }
}
