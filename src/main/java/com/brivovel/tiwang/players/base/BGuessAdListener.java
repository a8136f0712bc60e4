/*
 * Forwards video ad events to a BGuessActivity. Click and show are only logged. Closing queues
 * messages 918 then 916 on the activity's handler, readiness queues 917, and the reward event
 * calls the activity's reward hook.
 */
package com.brivovel.tiwang.players.base;

import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;

class BGuessAdListener implements VideoAdManager.VideoAdListener {

    final BGuessActivity activity;

    BGuessAdListener(BGuessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClick() {
        LogUtils.debug(activity.tag, "onAdClick");
    }

    @Override
    public void onAdClose() {
        LogUtil.debug(activity.tag, "onAdClose");
        // Queued in this order, so BGuessMessageHandler hides the double-reward views before it
        // clears and hides the answer button.
        activity.handler.sendEmptyMessage(918);
        activity.handler.sendEmptyMessage(916);
    }

    @Override
    public void onAdShow() {
        LogUtils.debug(activity.tag, "onAdShow");
    }

    @Override
    public void onAdShowReady() {
        activity.handler.sendEmptyMessage(917);
    }

    @Override
    public void onReward() {
        LogUtil.debug(activity.tag, "onReward");
        // The reward is granted only on the reward event, not on show or close.
        activity.onVideoAdRewarded();
    }
}
