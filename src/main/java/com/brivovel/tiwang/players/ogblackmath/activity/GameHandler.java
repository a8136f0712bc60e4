/*
 * Runs the activity's ad-related UI work on the handler's thread, keyed by message code. 917 shows
 * the double-gold buttons, 918 hides them, and 919 polls whether a video ad is ready and then
 * reschedules itself.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import android.os.Handler;
import android.os.Message;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.service.config.AdConfig2;

class GameHandler extends Handler {
    final OgBlackMathActivity activity;

    GameHandler(OgBlackMathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 917) {// 金币翻倍 是否可视
            // Checked again on arrival, since the pass view may have closed or the gold been
            // doubled after the message was queued.
            if (activity.canShowVideoAd()) {
                activity.passView.showDoubleReward(true, true);
            }
        } else if (msg.what == 918) {// 金币翻倍 是否可视
            if (activity.passView != null && activity.passView.isShowing()) {
                activity.passView.hideDoubleViews();
            }
        } else if (msg.what == 919) {// 广告是否加载
            boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
            LogUtil.debug(activity.tag + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
            if (isAdLoaded) {
                activity.onAdReady();
            }
            // Clearing pending 919 messages before queueing the next one keeps a single polling
            // chain, even when onStart sends another 919. onDestroy removes them to stop the loop.
            activity.gameHandler.removeMessages(919);
            activity.gameHandler.sendEmptyMessageDelayed(919, AdConfig2.b10Millis);
        }
    }
}
