/*
 * Forwards video ad events from VideoAdManager to the game activity. Show and click are only
 * logged, while ready, close and reward change game state through gameHandler messages or
 * onAdRewarded.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.ad.VideoAdManager;

/**
 * 广告监听器
 */
class AdEventListener implements VideoAdManager.VideoAdListener {
    final OgBlackMathActivity activity;

    AdEventListener(OgBlackMathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClick() {
        LogUtil.debug(activity.tag, "onAdClick");
    }

    @Override
    public void onAdClose() {
        LogUtil.debug(activity.tag, "onAdClose");
        // 918 hides the double-gold buttons only if the pass view is still showing, because
        // GameHandler checks that when the message arrives.
        activity.gameHandler.sendEmptyMessage(918);// 隐藏金币翻倍
        activity.gameHandler.sendEmptyMessage(916);
    }

    @Override
    public void onAdShow() {
        LogUtil.debug(activity.tag, "onAdShow");
    }

    @Override
    public void onAdShowReady() {
        LogUtil.debug(activity.tag, "onAdShowReady");
        activity.gameHandler.sendEmptyMessage(917);// 显示金币翻倍
    }

    @Override
    public void onReward() {
        LogUtil.debug(activity.tag, "onReward");
        // onAdRewarded decides whether this reward doubles the pass gold or reveals tips or an
        // answer.
        activity.onAdRewarded();
    }
}
