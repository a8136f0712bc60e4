/*
 * Polls video-ad readiness on message 919: each poll sends message 915 through the activity's
 * handler12 when VideoAdManager reports the ad ready, then re-queues 919 on handler12 after
 * AdConfig2.b3Millis.
 */
package com.brivovel.tiwang.circle.activity;

import android.os.Handler;
import android.os.Message;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.service.config.AdConfig2;

class AdLoadCheckHandler extends Handler {
    final UpdatePyqActivity activity;

    AdLoadCheckHandler(UpdatePyqActivity this$0) {
        activity = this$0;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 919:
                boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                LogUtils.debug(activity.tag + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                if (isAdLoaded) {
                    activity.handler12.sendEmptyMessage(915);
                }
                // Clearing pending 919 messages before re-sending keeps at most one queued poll on
                // handler12, even if this case runs twice.
                activity.handler12.removeMessages(919);
                activity.handler12.sendEmptyMessageDelayed(919, AdConfig2.b3Millis);
                break;
            default:
                break;
        }
    }
}
