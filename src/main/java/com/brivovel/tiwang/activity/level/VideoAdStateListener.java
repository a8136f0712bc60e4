/*
 * Connects VideoAdManager events to the activity. Ready calls notifyAdReady, a reward submits
 * experience through checkPrivacyPermissions, and close clears readiness through handler6. Show
 * and click are only logged.
 */
package com.brivovel.tiwang.activity.level;

import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;

class VideoAdStateListener implements VideoAdManager.VideoAdListener {
    final AddExpLevelActivity activity;

    VideoAdStateListener(AddExpLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShowReady() {
        LogUtils.debug(activity.tag,"onAdShowReady");
        // This lets readiness arrive without waiting for the next 919 poll.
        activity.notifyAdReady();
    }

    @Override
    public void onAdShow() {
        LogUtils.debug(activity.tag,"onAdShow");
    }

    @Override
    public void onAdClick() {
        LogUtils.debug(activity.tag,"onAdClick");
    }

    @Override
    public void onReward() {
        // The reward is the point where experience is submitted for the video-ad task.
        LogUtil.debug(activity.tag,"onReward");

        // 广告奖励，提交经验
        activity.checkPrivacyPermissions();
    }

    @Override
    public void onAdClose() {
        LogUtil.debug(activity.tag,"onAdClose");

        // After closing, 916 is sent next and clears adReady until the poll or onAdShowReady sets
        // it again.
        activity.handler6.sendEmptyMessage(918);

        // 广告窗口关闭，刷新广告状态
        activity.handler6.sendEmptyMessage(916);

    }
}
