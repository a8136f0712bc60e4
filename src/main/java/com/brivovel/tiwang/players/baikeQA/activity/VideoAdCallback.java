/*
 * Forwards video-ad events to the activity, and only three of them change state. Show-ready posts
 * the ad tip, close hides the double views and resets the free button, and reward calls
 * settlePass, which doubles, refunds or reveals the answer.
 */
package com.brivovel.tiwang.players.baikeQA.activity;

import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;

class VideoAdCallback implements VideoAdManager.VideoAdListener {
    final BaiKeGameActivity activity;

    VideoAdCallback(BaiKeGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClick() {
        LogUtils.debug(activity.tag, "onAdClick");
    }

    @Override
    public void onAdClose() {
        LogUtil.debug(activity.tag, "onAdClose");
        // 918：隐藏加倍按钮；916：重置免费道具按钮
        activity.gameHandler.sendEmptyMessage(918);
        activity.gameHandler.sendEmptyMessage(916);
    }

    @Override
    public void onAdShow() {
        LogUtils.debug(activity.tag, "onAdShow");
    }

    @Override
    public void onAdShowReady() {
        LogUtils.debug(activity.tag, "onAdShowReady");
        // 917：弹出视频广告提示
        activity.gameHandler.sendEmptyMessage(917);
    }

    @Override
    public void onReward() {
        LogUtil.debug(activity.tag, "onReward");
        // What settles depends on whether the pass dialog is still showing when the reward
        // arrives.
        activity.settlePass();

    }
}
