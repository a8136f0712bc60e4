package com.brivovel.tiwang.activity.userinfo;

import android.os.Handler;
import android.os.Message;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.service.config.AdConfig2;

/**
 * Drives the gold screen's ad polling: message 103 refreshes the ad state, and 919 re-checks video
 * readiness and reschedules itself.
 */
class GoldActivityHandler extends Handler {
    final GoldActivity activity;

    GoldActivityHandler(GoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
            case 103:
                this.activity.refreshWatchVideo();
                break;
            case 919:
                // polls the video ad state and refreshes the view when it changes
                boolean videoReady = VideoAdManager.getInstance().isVideoReady();
                LogUtils.debug(this.activity.tag + " WHAT_CHECK_ADLOAD adLoaded=" + GoldActivity.adLoaded + " nowLoaded=" + videoReady);
                // Only posts a refresh when readiness flips, so a steady state does not redraw on
                // every poll.
                if (videoReady != GoldActivity.adLoaded) {
                    this.activity.handler.sendEmptyMessage(103);
                }

                GoldActivity.adLoaded = videoReady;
                // This re-arms this same poll; removing pending copies first keeps at most one
                // queued.
                this.activity.handler.removeMessages(919);
                this.activity.handler.sendEmptyMessageDelayed(919, AdConfig2.b10Millis);
        }

    }
}
