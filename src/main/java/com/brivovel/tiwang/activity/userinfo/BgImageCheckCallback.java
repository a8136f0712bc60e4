/*
 * Confirm dialog for a new background image. Cancel deletes the photo file; confirm shows loading
 * and uploads photoFile, leaving the result and the loading dismissal to
 * BgImageUploadResultCallback.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.server.server.ServerUtil;

class BgImageCheckCallback implements DialogActionListener {
    final SheZhiUserInfoActivity sheZhiUserInfoActivity;

    BgImageCheckCallback(SheZhiUserInfoActivity activity) {
        sheZhiUserInfoActivity = activity;
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
        sheZhiUserInfoActivity.deletePhotoFile();
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        sheZhiUserInfoActivity.showLoading();
        // Passes itself so that the result callback can reach the activity through it.
        ServerUtil.uploadCenterBgImg(sheZhiUserInfoActivity.photoFile, new BgImageUploadResultCallback(this));
    }
}
