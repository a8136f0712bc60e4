/*
 * Drives the answer report's double-reward button and ad polling from handler messages posted by
 * the activity and by VideoAdCallback. One message shows the button, one hides it, and one checks
 * whether a video ad is loaded and then reposts itself, so the check keeps repeating.
 */
package com.brivovel.tiwang.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.service.config.AdConfig2;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;

class AnsReportHandler extends Handler {

    private final AnsReportActivity activity;

    AnsReportHandler(AnsReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 917:
                // The button appears only when some experience was earned, it has not been doubled
                // yet, and ZhengBaCache still reports remaining double-ad uses.
                if (activity.rewardExp > 0 && !activity.rewardDoubled) {
                    int remainNum = ZhengBaCache.getRemainingDoubleAdNum();
                    if (remainNum > 0) {
                        activity.btnDouble.setVisibility(View.VISIBLE);
                        activity.updateDoubleTip();
                    }
                }
                break;
            case 918:
                activity.btnDouble.clearAnimation();
                activity.btnDouble.setVisibility(View.INVISIBLE);
                break;
            case 919:
                boolean adLoaded = VideoAdManager.getInstance().isVideoReady();
                LogUtils.debug(activity.tag + " WHAT_CHECK_ADLOAD isAdLoaded=" + adLoaded);
                if (adLoaded) {
                    activity.sendRefreshMessage();
                }
                // Removing pending 919 messages first keeps exactly one poll queued, so repeated
                // triggers do not multiply the loop; it repeats at AdConfig2.b3Millis intervals
                // for as long as it is not removed.
                activity.handler.removeMessages(919);
                activity.handler.sendEmptyMessageDelayed(919, AdConfig2.b3Millis);
                break;
        }
    }
}
