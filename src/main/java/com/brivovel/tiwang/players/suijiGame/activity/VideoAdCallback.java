/*
 * Forwards video-ad lifecycle events to SuiJiGameActivity. Readiness and closing become
 * adCheckHandler messages, and closing ends with 916, which hides the free button. The reward
 * callback shows the current question's answer through showRewardAnswer, while show and click
 * events are only logged.
 */
package com.brivovel.tiwang.players.suijiGame.activity;

import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;

class VideoAdCallback implements VideoAdManager.VideoAdListener {
    final SuiJiGameActivity activity;

    VideoAdCallback(SuiJiGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShowReady() {
            LogUtils.debug(activity.tag, "onAdShowReady");
        activity.adCheckHandler.sendEmptyMessage(917);
    }

    @Override
    public void onAdShow() {
        LogUtils.debug(activity.tag, "onAdShow");
    }

    @Override
    public void onAdClick() {
        LogUtils.debug(activity.tag, "onAdClick");
    }

    @Override
    public void onAdClose() {
        LogUtil.debug(activity.tag, "onAdClose");
        activity.adCheckHandler.sendEmptyMessage(918);
        activity.adCheckHandler.sendEmptyMessage(916);
    }

    @Override
    public void onReward() {
        LogUtil.debug(activity.tag, "onReward");
        activity.showRewardAnswer();
    }
}
