/*
 * Confirm dialog for a new head image. Cancel deletes the photo file; confirm shows loading and
 * uploads photoFile for checking, leaving the result and the loading dismissal to
 * HeadImageUploadResultCallback.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.server.server.ServerUtil;

class HeadImageCheckCallback implements DialogActionListener {
    final SheZhiUserInfoActivity sheZhiUserInfoActivity;

    HeadImageCheckCallback(SheZhiUserInfoActivity activity) {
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
        ServerUtil.uploadHeadImgCheck(sheZhiUserInfoActivity.photoFile, new HeadImageUploadResultCallback(this));
    }
}
