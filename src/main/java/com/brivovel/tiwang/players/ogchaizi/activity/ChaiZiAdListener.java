/*
 * Relays rewarded-video ad events to the game activity. Every callback is logged. Close and ready
 * events become messages on the activity's handler22, which ChaiZiGameHandler applies, and the
 * reward callback calls onPassResult.
 */
package com.brivovel.tiwang.players.ogchaizi.activity;

import com.brivovel.tiwang.ad.VideoAdManager;

import app.ntp.time.LogUtil;

class ChaiZiAdListener implements VideoAdManager.VideoAdListener {
    final ChaiZiGameActivity activity;

    ChaiZiAdListener(ChaiZiGameActivity chaiZiGameActivity) {
        this.activity = chaiZiGameActivity;
    }

    @Override
    public void onAdClick() {
        LogUtil.debug(activity.tag, "onAdClick");
    }

    @Override
    public void onAdClose() {
        // Message 918 is queued before 916, so the handler hides the pass view's double views
        // before it hides the submit button.
        LogUtil.debug(activity.tag, "onAdClose");
        // 广告关闭
        activity.handler22.sendEmptyMessage(918);

        // 隐藏提交按钮
        activity.handler22.sendEmptyMessage(916);
    }

    @Override
    public void onAdShow() {
        LogUtil.debug(activity.tag, "onAdShow");
    }

    @Override
    public void onAdShowReady() {
        LogUtil.debug(activity.tag, "onAdShowReady");
        // 广告可以展示
        activity.handler22.sendEmptyMessage(917);
    }

    @Override
    public void onReward() {
        LogUtil.debug(activity.tag, "onReward");
        activity.onPassResult();
    }
}
