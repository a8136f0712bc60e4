/*
 * Relays video-ad events to the owning XieHouYuActivity. Ready and close events become empty
 * messages on the activity's handler, close sending 918 and then 916 in that order. The reward
 * event calls grantReward directly, and the show and click events are only logged.
 */
package com.brivovel.tiwang.players.xiehouyu.activity;

import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;

class ActivityVideoAdListener implements VideoAdManager.VideoAdListener {
    /**
     * The activity whose handler, log class and grantReward method every callback uses.
     */
    final XieHouYuActivity activity;

    ActivityVideoAdListener(XieHouYuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShowReady() {
        LogUtils.debug(activity.activityClass, "onAdShowReady");
        activity.handler.sendEmptyMessage(917);
    }

    @Override
    public void onReward() {
        LogUtil.debug(activity.activityClass, "onReward");
        activity.grantReward();
    }

    @Override
    public void onAdClose() {
        LogUtil.debug(activity.activityClass, "onAdClose");
        activity.handler.sendEmptyMessage(918);
        activity.handler.sendEmptyMessage(916);
    }

    @Override
    public void onAdShow() {
        LogUtils.debug(activity.activityClass, "onAdShow");
    }

    @Override
    public void onAdClick() {
        LogUtils.debug(activity.activityClass, "onAdClick");
    }

}
