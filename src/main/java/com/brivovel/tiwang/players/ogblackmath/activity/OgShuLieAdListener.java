/*
 * Relays video ad events to the quiz activity: each event is logged, close and ready become
 * messages for the activity's handler, and a reward calls the activity's level-passed routine
 * directly.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.ad.VideoAdManager;

class OgShuLieAdListener implements VideoAdManager.VideoAdListener {

    final OgShuLieActivity activity;

    OgShuLieAdListener(OgShuLieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClick() {
        LogUtil.debug(activity.tag, "onAdClick");
    }

    @Override
    public void onAdClose() {
        LogUtil.debug(activity.tag, "onAdClose");
        // Queued before 916, so the handler clears the dialog's double-reward views before it
        // hides the ad tip.
        activity.handler21.sendEmptyMessage(918);
        activity.handler21.sendEmptyMessage(916);
    }

    @Override
    public void onAdShow() {
        LogUtil.debug(activity.tag, "onAdShow");
    }

    @Override
    public void onAdShowReady() {
        LogUtil.debug(activity.tag, "onAdShowReady");
        activity.handler21.sendEmptyMessage(917);
    }

    @Override
    public void onReward() {
        LogUtil.debug(activity.tag, "onReward");
        activity.onLevelPassed();
    }
}
