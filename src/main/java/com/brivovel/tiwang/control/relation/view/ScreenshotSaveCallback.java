/*
 * Handles the user's answer to the save-screenshot prompt of IntimateDetailDialog. On confirm it
 * enables the content view's drawing cache, takes the cached bitmap and asks for storage
 * permission, handing the bitmap to SaveImagePermissionCallback, which saves it and disables the
 * cache.
 */
package com.brivovel.tiwang.control.relation.view;

import android.graphics.Bitmap;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

class ScreenshotSaveCallback implements DialogActionListener {
    final IntimateDetailDialog.DialogContent owner;

    ScreenshotSaveCallback(IntimateDetailDialog.DialogContent content) {
        this.owner = content;
    }

    @Override
    public void onNegative(DialogHandle handle) {
        ToastUtils.showLongToast(this.owner.activity, "保存失败；用户取消操作，请通过手机截图保存");
    }

    @Override
    public void onPositive(DialogHandle handle) {
        this.owner.contentView.setDrawingCacheEnabled(true);
        Bitmap bitmap = this.owner.contentView.getDrawingCache();
        // With no bitmap no permission callback will run, so the cache must be turned off here.
        if (bitmap == null) {
            ToastUtils.showLongToast(this.owner.activity, "保存失败；请通过手机截图保存");
            this.owner.contentView.setDrawingCacheEnabled(false);
            return;
        }
        PermissionReqUtil.requestSaveImage(this.owner.activity, new SaveImagePermissionCallback(this, bitmap));
    }
}
