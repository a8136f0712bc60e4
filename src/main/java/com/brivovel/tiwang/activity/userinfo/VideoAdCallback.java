/*
 * Relays video ad events to GoldActivity. Close, ready and reward each post the same empty message
 * 103 to the activity's handler; click and show are only logged. The static GoldActivity.adLoaded
 * is set when an ad is ready and cleared on reward, so every GoldActivity instance shares it.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;

/**
 * Callback for video ad events.
 */
class VideoAdCallback implements VideoAdManager.VideoAdListener {

    final GoldActivity goldActivity;

    VideoAdCallback(GoldActivity activity) {
        this.goldActivity = activity;
    }

    @Override
    public void onAdClose() {
        LogUtil.debug(goldActivity.tag, "onAdClose");
        goldActivity.handler.sendEmptyMessage(103);
    }

    @Override
    public void onAdClick() {
        LogUtils.debug(goldActivity.tag, "onAdClick");
    }

    @Override
    public void onAdShowReady() {
        LogUtils.debug(goldActivity.tag, "onAdShowReady");
        GoldActivity.adLoaded = true;
        goldActivity.handler.sendEmptyMessage(103);
    }

    @Override
    public void onAdShow() {
        LogUtils.debug(goldActivity.tag, "onAdShow");
    }

    @Override
    public void onReward() {
        LogUtil.debug(goldActivity.tag, "onReward");
        // On reward, the background is reset only when activity is not null. The flag is then
        // cleared and the handler notified before onVideoRewardEarned runs.
        if (goldActivity.activity != null) {
            (goldActivity.activity).getWindow().getDecorView().setBackgroundResource(R.drawable.bg_page);
        }
        GoldActivity.adLoaded = false;
        goldActivity.handler.sendEmptyMessage(103);
        goldActivity.onVideoRewardEarned();
    }
}
