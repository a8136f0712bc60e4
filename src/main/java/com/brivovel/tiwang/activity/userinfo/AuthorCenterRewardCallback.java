/*
 * Confirm on the minus-bad video dialog sets tempCount to 2, shows the video ad and logs a usage
 * event labelled by whether the viewer is the shown user.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

class AuthorCenterRewardCallback implements DialogActionListener {
    final AuthorCenterActivity authorCenterActivity;

    AuthorCenterRewardCallback(AuthorCenterActivity activity) {
        authorCenterActivity = activity;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        // Set before the ad shows so that the video ad listener's onReward calls minusBadCount.
        authorCenterActivity.tempCount = 2;
        VideoAdManager.getInstance().showAdDirect();
        UmengEventTracker.logMsgUse("minus_bad", authorCenterActivity.isSelfUser() ? "自减差评_看视频" : "帮减差评_看视频", false);
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
    }
}
