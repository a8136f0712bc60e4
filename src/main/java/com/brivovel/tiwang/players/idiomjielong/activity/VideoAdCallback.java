/*
 * Turns video ad events into game actions. A ready ad queues showing the double-reward buttons,
 * and a reward calls the activity's reward handling. Closing the ad queues hiding the
 * double-reward buttons and then the answer button, while click and show are only logged.
 */
package com.brivovel.tiwang.players.idiomjielong.activity;

import app.ntp.time.LogUtil;
import lib.common.base.util.common.Logger;

import com.brivovel.tiwang.ad.VideoAdManager;

final class VideoAdCallback implements VideoAdManager.VideoAdListener {

    private final IdiomJieLongActivity activity;

    VideoAdCallback(IdiomJieLongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShowReady() {
        LogUtil.debug(activity.tag, "onAdShowReady");
        // show the double-reward buttons on the pass view
        activity.handler19.sendEmptyMessage(917);
    }

    @Override
    public void onReward() {
        Logger.debug(activity.tag, "onReward");
        // Unlike the other events, the reward goes straight to the activity instead of through a
        // handler message.
        activity.onVideoAdRewarded();
    }

    @Override
    public void onAdClick() {
        LogUtil.debug(activity.tag, "onAdClick");
    }

    @Override
    public void onAdShow() {
        LogUtil.debug(activity.tag, "onAdShow");
    }

    @Override
    public void onAdClose() {
        Logger.debug(activity.tag, "onAdClose");
        // hide the double-reward buttons, then the answer button
        activity.handler19.sendEmptyMessage(918);
        activity.handler19.sendEmptyMessage(916);
    }
}
