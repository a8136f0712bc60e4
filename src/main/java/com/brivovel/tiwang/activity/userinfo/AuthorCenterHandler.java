/*
 * Runs the timed work of the author center on its handler. MSG_REFRESH checks whether the searched
 * user is online, shows or hides the online label, requests a fresh check and schedules itself
 * again. 919 polls whether a video ad is ready and schedules itself at AdConfig2.b10Millis
 * intervals. 916 and 915 both just update the minus-bad icon.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.mimc.MimcOnLineUtil;
import com.brivovel.tiwang.service.config.AdConfig2;

/**
 * Repeating cases remove their pending message before queueing it again, so handler holds at most
 * one of each.
 */
class AuthorCenterHandler extends Handler {
    final AuthorCenterActivity authorCenterActivity;

    AuthorCenterHandler(AuthorCenterActivity activity) {
        authorCenterActivity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case AuthorCenterActivity.MSG_REFRESH:
                // online check: poll every minute while online, every five minutes otherwise
                boolean isOnLine = MimcOnLineUtil.isOnLine(authorCenterActivity.searchUserId);
                authorCenterActivity.onlineText.setVisibility(isOnLine ? View.VISIBLE : View.GONE);
                MimcOnLineUtil.sendCheckOnLine(new String[]{authorCenterActivity.searchUserId});
                authorCenterActivity.handler.removeMessages(AuthorCenterActivity.MSG_REFRESH);
                if (isOnLine) {
                    authorCenterActivity.handler.sendEmptyMessageDelayed(AuthorCenterActivity.MSG_REFRESH, 1000 * 60);
                } else {
                    authorCenterActivity.handler.sendEmptyMessageDelayed(AuthorCenterActivity.MSG_REFRESH, 1000 * 60 * 5);
                }
                break;
            case 916:
                authorCenterActivity.updateMinusBadIcon();
                break;
            case 919:
                boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                LogUtil.debug(authorCenterActivity.tag + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                if (isAdLoaded) {
                    authorCenterActivity.sendRefreshMessage();
                }
                // Rescheduling happens whether or not the ad was ready, so the poll keeps running
                // and calls sendRefreshMessage on every tick that finds a ready ad.
                authorCenterActivity.handler.removeMessages(919);
                authorCenterActivity.handler.sendEmptyMessageDelayed(919, AdConfig2.b10Millis);
                break;
            case 915:
                authorCenterActivity.updateMinusBadIcon();
                break;
        }
    }
}
