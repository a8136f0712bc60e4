/*
 * Handles the dialog shown after a new head image is picked. Cancelling deletes the temporary
 * image. Confirming shows a loading indicator and uploads activity.imageFile for the current
 * community id, and CmuHeadImgUploadCallback receives the result.
 */
package com.brivovel.tiwang.community.activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.server.server.ServerUtil;

/** 头像上传对话框回调类。 */
class CmuHeadImgPickCallback implements DialogActionListener {
    final CmuMessageActivity activity;
    CmuHeadImgPickCallback(CmuMessageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onNegative(DialogHandle dialog) {
        activity.deleteTempImage();
    }
    @Override
    public void onPositive(DialogHandle dialog) {
        activity.showLoading();
        ServerUtil.uploadCmuHeadImg("" + activity.community.getId(),
                activity.imageFile, new CmuHeadImgUploadCallback(this));
    }
}
