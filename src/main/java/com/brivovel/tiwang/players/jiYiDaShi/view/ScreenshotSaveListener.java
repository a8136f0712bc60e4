/*
 * Answers the save-screenshot prompt. Declining shows a toast that tells the user to capture the
 * screen by hand. Accepting takes the dialog's content view as a cached bitmap and requests
 * permission to store it.
 */
package com.brivovel.tiwang.players.jiYiDaShi.view;

import android.graphics.Bitmap;

import app.update.callback.DialogActionListener;
import app.ntp.time.ToastUtils;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

class ScreenshotSaveListener implements DialogActionListener {
    final JiYiDaShiDialog.GameDialog gameDialog;

    ScreenshotSaveListener(JiYiDaShiDialog.GameDialog dialog) {
        this.gameDialog = dialog;
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
        ToastUtils.showLongToast(this.gameDialog.activity, "保存失败；用户取消操作，请通过手机截图保存");
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        this.gameDialog.contentView.setDrawingCacheEnabled(true);
        Bitmap drawingCache = this.gameDialog.contentView.getDrawingCache();
        // A null cache leaves nothing to save, so caching is switched off again before returning.
        if (drawingCache == null) {
            ToastUtils.showLongToast(this.gameDialog.activity, "保存失败；请通过手机截图保存");
            this.gameDialog.contentView.setDrawingCacheEnabled(false);
            return;
        }
        // Caching stays enabled here because the bitmap is handed on to the permission callback.
        PermissionReqUtil.requestSaveImage(this.gameDialog.activity, new ScreenshotPermissionCallback(this, drawingCache));
    }
}
