/*
 * Receives splash ad events for LaunchActivity and logs each one with its ad channel under the
 * activity's tag. Dismissal calls onSplashFinished(), while an error or a timeout reports step 104
 * to the presenter, the same step LaunchHandler sends for message 111; clicks and shows are only
 * logged.
 */
package com.brivovel.tiwang.activity;

import app.ntp.time.LogUtils;
import com.brivovel.tiwang.ad.interfaces.SplashListener;

class LaunchSplashListener implements SplashListener {
    final LaunchActivity activity;

    LaunchSplashListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(String channel) {
        LogUtils.info(activity.tag, "SplashListener onAdClicked advertiserName=" + channel);
    }

    @Override
    public void onAdDismissed(String channel) {
        LogUtils.info(activity.tag, "SplashListener onAdDismissed advertiserName=" + channel);
        activity.onSplashFinished();
    }

    @Override
    public void onError(String channel, int code, String message) {
        LogUtils.debug(activity.tag, "RewardVideoListener onAdLoadFailed advertiserName=" + channel + ", code=" + code + ", message=" + message);
        // Logged at debug level, unlike the other events, and carries the error code and message.
        activity.getPresenter().onStepDone(104);
    }

    @Override
    public void onTimeout(String channel) {
        LogUtils.info(activity.tag, "SplashListener onTimeout advertiserName=" + channel);
        activity.getPresenter().onStepDone(104);
    }

    @Override
    public void onAdShow(String channel) {
        LogUtils.info(activity.tag, "SplashListener onAdShow advertiserName=" + channel);
    }
}
