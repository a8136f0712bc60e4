/*
 * Receives video ad events. Show and click are only logged. Closing posts message 916 to the
 * activity's handler, a granted reward calls handleResultAction, and a ready ad calls
 * showDraftTip.
 */
package com.brivovel.tiwang.players.ogshudu.activity;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.ad.VideoAdManager;

class VideoAdCallback implements VideoAdManager.VideoAdListener {
    final ShuDuGameActivity activity;

    VideoAdCallback(ShuDuGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClose() {
        LogUtil.debug("SuDoActivity", "onAdClose");
        // Sent as a message instead of changing the view directly, so GameMessageHandler hides the
        // auto draft image when it processes message 916.
        activity.handler23.sendEmptyMessage(916);
    }

    @Override
    public void onAdShow() {
        LogUtil.debug("SuDoActivity", "onAdShow");
    }

    @Override
    public void onAdClick() {
        LogUtil.debug("SuDoActivity", "onAdClick");
    }

    @Override
    public void onReward() {
        LogUtil.debug("SuDoActivity", "onReward");
        activity.handleResultAction();
    }

    @Override
    public void onAdShowReady() {
        LogUtil.debug("SuDoActivity", "onAdShowReady");
        activity.showDraftTip();
    }
}
