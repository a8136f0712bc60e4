/*
 * Video ad listener for the article screen. Every callback logs its own name under the screen's
 * tag, and onReward also sends the vote that ArticleAppraiseAdCallback parked in pendingGood.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;

/**
 * The reward of the video sends the vote that was waiting for it (pendingGood), free of gold.
 */
class ArticleDetailVideoAdListener implements VideoAdManager.VideoAdListener {
    ArticleDetailVideoAdListener(ArticleDetailActivity this$0) {
        activity = this$0;
    }

    final ArticleDetailActivity activity;

    @Override
    public void onAdShowReady() {
        LogUtils.debug(activity.tag, "onAdShowReady");
    }

    @Override
    public void onAdShow() {
        LogUtils.debug(activity.tag, "onAdShow");
    }

    @Override
    public void onAdClose() {
        LogUtils.debug(activity.tag, "onAdClose");
    }

    @Override
    public void onReward() {
        LogUtils.debug(activity.tag, "onReward");
        // The vote is sent with useGold false, so a watched video replaces the gold cost; closing
        // the ad without a reward sends nothing.
        activity.sendVote(activity.pendingGood, false);
    }

    @Override
    public void onAdClick() {
        LogUtils.debug(activity.tag, "onAdClick");
    }
}
