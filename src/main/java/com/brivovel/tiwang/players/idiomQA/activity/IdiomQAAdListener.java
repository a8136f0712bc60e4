/*
 * Forwards video ad callbacks to the idiom quiz activity. Every callback logs under the activity's
 * tag. Ad close and show-ready post message codes to the activity's handler18, and a reward is
 * claimed through the activity.
 */
package com.brivovel.tiwang.players.idiomQA.activity;

import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;

class IdiomQAAdListener implements VideoAdManager.VideoAdListener {

    final IdiomQAActivity activity;

    IdiomQAAdListener(IdiomQAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClick() {
        LogUtils.debug(activity.tag, "onAdClick");
    }

    @Override
    public void onAdClose() {
        LogUtil.debug(activity.tag, "onAdClose");
        // Codes 918 and then 916 match IdiomQAHandler's cases that hide the pass dialog's double
        // views and then the answer button.
        activity.handler18.sendEmptyMessage(918);
        activity.handler18.sendEmptyMessage(916);
    }

    @Override
    public void onAdShow() {
        LogUtils.debug(activity.tag, "onAdShow");
    }

    @Override
    public void onAdShowReady() {
        LogUtils.debug(activity.tag, "onAdShowReady");
        activity.handler18.sendEmptyMessage(917);
    }

    @Override
    public void onReward() {
        //成功激励
        LogUtil.debug(activity.tag, "onReward");
        activity.claimReward();
    }
}
