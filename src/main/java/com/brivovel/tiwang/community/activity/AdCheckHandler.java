/*
 * Handles two message codes for the chat activity. Code 915 marks adShown. Code 919 asks
 * VideoAdManager whether a video ad is ready, calls postReload when it is, and queues itself again
 * so the check repeats every 3000 ms.
 */
package com.brivovel.tiwang.community.activity;

import android.os.Handler;
import android.os.Message;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;

class AdCheckHandler extends Handler {
    final CmuChatActivity activity;

    AdCheckHandler(CmuChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 915:
                if (!this.activity.adShown) {
                    this.activity.adShown = true;
                }
                break;
            case 919:
                // check whether the video ad is loaded, then check again in 3 seconds
                boolean isLoaded = VideoAdManager.getInstance().isVideoReady();
                LogUtils.debug(this.activity.tag + " WHAT_CHECK_ADLOAD isAdLoaded=" + isLoaded);
                if (isLoaded) {
                    this.activity.postReload();
                }
                // Clearing any pending 919 before posting the delayed one leaves a single queued
                // check per pass, so repeated deliveries do not stack up parallel polls.
                this.activity.uiHandler.removeMessages(919);
                this.activity.uiHandler.sendEmptyMessageDelayed(919, 3000L);
                break;
        }
    }
}
