/*
 * Video ad listener for UpdatePyqActivity. Readiness sends message 915 through handler12, the same
 * message AdLoadCheckHandler sends when its poll finds the ad ready. A reward calls sendUpdate,
 * and show, close and click are only logged.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;

class PyqVideoAdListener implements VideoAdManager.VideoAdListener {
    PyqVideoAdListener(UpdatePyqActivity this$0) {
        activity = this$0;
    }

    final UpdatePyqActivity activity;

    @Override
    public void onAdShowReady() {
        LogUtils.debug(activity.tag, "onAdShowReady");
        activity.handler12.sendEmptyMessage(915);
    }

    @Override
    public void onAdShow() {
        LogUtils.debug(activity.tag, "onAdShow");
    }

    @Override
    public void onAdClose() {
        LogUtil.debug(activity.tag, "onAdClose");
    }

    @Override
    public void onReward() {
        LogUtil.debug(activity.tag, "onReward");
        activity.sendUpdate();
    }

    @Override
    public void onAdClick() {
        LogUtils.debug(activity.tag, "onAdClick");
    }
}
