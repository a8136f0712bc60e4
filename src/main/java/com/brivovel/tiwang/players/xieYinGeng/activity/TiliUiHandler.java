/*
 * Message handler of XYGTiLiRullActivity for the watch-ad button's state and the repeating refresh
 * poll.
 */
package com.brivovel.tiwang.players.xieYinGeng.activity;

import android.os.Handler;
import android.os.Message;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.service.config.AdConfig2;

/**
 * 915 enables the watch-ad button once a video is ready; 919 polls for a ready video every
 * AdConfig2.b3Millis.
 */
class TiliUiHandler extends Handler {
    final XYGTiLiRullActivity activity;

    TiliUiHandler(XYGTiLiRullActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 915:
                // The button follows readiness both ways, so it is disabled again when no video is
                // ready.
                activity.watchAdButton.setEnabled(VideoAdManager.getInstance().isVideoReady());
                break;
            case 919:
                // Each 919 refreshes and schedules the next one. Removing the pending one first
                // keeps a single poll chain, however often 919 is sent.
                activity.requestRefresh();
                removeMessages(919);
                sendEmptyMessageDelayed(919, AdConfig2.b3Millis);
                break;
        }
    }
}
