/*
 * Drives the free-answer button and a repeating video-ad readiness check for SuiJiGameActivity,
 * keyed by message codes. Code 919 starts a loop that reschedules itself: each pass asks
 * VideoAdManager whether a video is ready, shows the free button if so, and queues the next pass
 * after AdConfig2.b3Millis.
 */
package com.brivovel.tiwang.players.suijiGame.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.service.config.AdConfig2;

class AdCheckHandler extends Handler {
    final SuiJiGameActivity activity;

    AdCheckHandler(SuiJiGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 915:
                activity.setViewVisible(activity.qaView.getBtnFree(), true);
                break;
            case 916: {
                // Any running animation is stopped before hiding. INVISIBLE keeps the button's
                // layout space, so nearby views do not shift.
                activity.qaView.getBtnFree().clearAnimation();
                activity.qaView.getBtnFree().setVisibility(
                        View.INVISIBLE);
            }
            break;
            case 919: {
                boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                LogUtils.debug(activity.tag
                        + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                if (isAdLoaded) {
                    activity.showFreeHint();
                }
                // onStart sends 919 on every start, so dropping pending copies before queuing the
                // next one keeps a single loop instead of one per start.
                activity.adCheckHandler.removeMessages(919);// 避免重复的检查消息
                activity.adCheckHandler.sendEmptyMessageDelayed(919,
                        AdConfig2.b3Millis);// 定时再次检查
            }
            break;
            default:
                break;
        }
    }
}
