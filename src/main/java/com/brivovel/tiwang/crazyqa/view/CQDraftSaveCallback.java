/*
 * Receives the result of the storage permission request that CQDraftView.saveDraft starts, and
 * writes the captured bitmap to the gallery once permission is granted. All three outcomes disable
 * the drawing cache that saveDraft left enabled. Each failure (denial, a failed request or a save
 * error) clears the view's saved flag so the user can try again.
 */
package com.brivovel.tiwang.crazyqa.view;

import android.graphics.Bitmap;

import app.dialog.DialogHandle;
import app.image.ImageUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

import java.util.List;

class CQDraftSaveCallback implements PermissionReqUtil.PermisReqCallBack {
    final CQDraftView draftView;
    final Bitmap bitmap;

    CQDraftSaveCallback(CQDraftView draftView, Bitmap bitmap) {
        this.draftView = draftView;
        this.bitmap = bitmap;
    }

    @Override
    public void onDenied(List<String> deniedPermissions, boolean checkBoxChecked) {
        ToastUtils.showShortToast(draftView.context, "没打开存储权限我们无法保存图片");
        draftView.saved = false;
        draftView.freeDrawView.setDrawingCacheEnabled(false);
    }

    @Override
    public void onGranted(List<String> strings, boolean checkBoxChecked) {
        // The returned text is treated as a failure when it starts with "error"; any other result
        // is shown to the user as the saved location.
        String err = ImageUtil.saveImageToGallery(draftView.context, bitmap, null);
        if (!err.startsWith("error")) {
            ToastUtils.showLongToast(draftView.context, "图片已保存到目录：" + err);
        } else {
            ToastUtils.showLongToast(draftView.context, "保存失败，错误码：" + err);
            draftView.saved = false;
        }
        draftView.freeDrawView.setDrawingCacheEnabled(false);
    }

    @Override
    public void onRequestFailed(DialogHandle handle) {
        draftView.saved = false;
        draftView.freeDrawView.setDrawingCacheEnabled(false);
    }

}
