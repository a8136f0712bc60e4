/*
 * Relays video ad events to the desk screen. Most events are only logged, a ready event posts
 * message 915 to the ad check handler, and a reward exits study.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;

class VideoAdCallback implements VideoAdManager.VideoAdListener {
    final ZXRoomDeskListActivity activity;

    VideoAdCallback(ZXRoomDeskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShow() {
        LogUtils.debug(activity.tag, "onAdShow");
    }

    @Override
    public void onAdShowReady() {
        LogUtils.debug(activity.tag, "onAdShowReady");
        activity.adCheckHandler.sendEmptyMessage(915);
    }

    @Override
    public void onAdClose() {
        LogUtil.debug(activity.tag, "onAdClose");
    }

    @Override
    public void onAdClick() {
        LogUtils.debug(activity.tag, "onAdClick");
    }

    @Override
    public void onReward() {
        LogUtil.debug(activity.tag, "onReward");
        // onVideoRewarded calls exitStudy(true, 0), so this exit goes through with a gold cost of
        // zero.
        activity.onVideoRewarded();
    }
}
