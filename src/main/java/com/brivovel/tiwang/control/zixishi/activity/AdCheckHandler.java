package com.brivovel.tiwang.control.zixishi.activity;

import android.os.Handler;
import android.os.Message;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.service.config.AdConfig2;

/**
 * Checks at AdConfig2.b3Millis whether the video ad is loaded, until its messages
 * are removed; 915 currently does nothing.
 */
class AdCheckHandler extends Handler {
    final ZXRoomDeskListActivity activity;

    AdCheckHandler(ZXRoomDeskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 919: check whether the video ad is loaded, 915: video ad is ready
        switch (msg.what) {
            case 919:
                boolean isLoaded = VideoAdManager.getInstance().isVideoReady();
                LogUtils.debug(activity.tag + " WHAT_CHECK_ADLOAD isAdLoaded=" + isLoaded);
                if (isLoaded) {
                    activity.adCheckHandler.sendEmptyMessage(915);
                }

                // Pending 919 messages are removed before rescheduling so only one check stays
                // queued, whichever path sent it.
                activity.adCheckHandler.removeMessages(919);
                activity.adCheckHandler.sendEmptyMessageDelayed(919, AdConfig2.b3Millis);
                break;

            case 915:
                break;
        }
    }
}
