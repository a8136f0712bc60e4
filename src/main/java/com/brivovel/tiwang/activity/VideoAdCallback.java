/*
 * Relays rewarded video ad events to the answer report activity and logs each one. Closing hides
 * the double button through message 918 and then posts 916, readiness triggers a refresh, and a
 * reward applies the doubling.
 */
package com.brivovel.tiwang.activity;

import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;

class VideoAdCallback implements VideoAdManager.VideoAdListener {

    private final AnsReportActivity activity;

    VideoAdCallback(AnsReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClick() {
        LogUtils.debug(activity.tag, "onAdClick");
    }

    @Override
    public void onAdClose() {
        LogUtil.debug(activity.tag, "onAdClose");
        activity.handler.sendEmptyMessage(918);
        activity.handler.sendEmptyMessage(916);
    }

    @Override
    public void onAdShow() {
        LogUtils.debug(activity.tag, "onAdShow");
    }

    @Override
    public void onAdShowReady() {
        LogUtils.debug(activity.tag, "onAdShowReady");
        activity.sendRefreshMessage();
    }

    @Override
    public void onReward() {
        LogUtil.debug(activity.tag, "onReward");
        // Doubling happens only on the reward event, not on show or close.
        activity.onDoubleReward();
    }
}
