/*
 * Ties video-ad events to XYGTiLiRullActivity. A ready ad triggers a UI refresh, a reward grants
 * stamina, closing refreshes both the stamina display and the UI, and show and click are only
 * logged.
 */
package com.brivovel.tiwang.players.xieYinGeng.activity;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;

/**
 * A watched video refills the stamina.
 */
class TiliAdListener implements VideoAdManager.VideoAdListener {
    final XYGTiLiRullActivity activity;

    TiliAdListener(XYGTiLiRullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShowReady() {
        activity.requestRefresh();
    }

    @Override
    public void onReward() {
        activity.grantTili();
    }

    @Override
    public void onAdClose() {
        // Stamina is read again before requestRefresh, so the refreshed screen shows the count
        // after any reward.
        activity.refreshTili();
        activity.requestRefresh();
    }

    @Override
    public void onAdShow() {
        LogUtils.debug(activity.tag + " onAdShow");
    }

    @Override
    public void onAdClick() {
        LogUtils.debug(activity.tag + " onAdClick");
    }
}
