/*
 * Relays video ad events to the owning ChoiceGameActivity. Clicks and shows are only logged.
 * Close, ready and reward post work onto the activity's message handler or call the activity
 * directly.
 */
package com.brivovel.tiwang.players.choiceGame.activity;

import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;

class ChoiceGameAdListener implements VideoAdManager.VideoAdListener {

    final ChoiceGameActivity activity;

    ChoiceGameAdListener(ChoiceGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClick() {
        LogUtils.debug(activity.tag, "onAdClick");
    }

    @Override
    public void onAdClose() {
        LogUtil.debug(activity.tag, "onAdClose");
        // Posts 918 before 916. ChoiceGameUiHandler handles these codes by hiding the pass
        // dialog's double-reward views and then the free-hint button.
        activity.messageHandler.sendEmptyMessage(918);
        //隐藏免费按钮
        activity.messageHandler.sendEmptyMessage(916);
    }

    @Override
    public void onAdShow() {
        LogUtils.debug(activity.tag, "onAdShow");
    }

    @Override
    public void onAdShowReady() {
        LogUtils.debug(activity.tag, "onAdShowReady");
        activity.messageHandler.sendEmptyMessage(917);
    }

    @Override
    public void onReward() {
        LogUtil.debug(activity.tag, "onReward");
        activity.onPassConfirmed();
    }
}
