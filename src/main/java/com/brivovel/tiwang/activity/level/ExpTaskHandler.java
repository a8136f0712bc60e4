/*
 * Message loop for the activity's ad readiness. 915 and 916 set and clear adReady. 919 checks
 * VideoAdManager, reports readiness through notifyAdReady and schedules the next check. Any other
 * code falls through to default and is ignored.
 */
package com.brivovel.tiwang.activity.level;

import android.os.Handler;
import android.os.Message;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.service.config.AdConfig2;

class ExpTaskHandler extends Handler {
    final AddExpLevelActivity activity;

    ExpTaskHandler(AddExpLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 915:{
                // ready true
                activity.adReady=true;
                break;
            }

            case 916:{
                // ready false
                activity.adReady=false;
                break;
            }

            // 触发是否广告准备好
            case 919:{
                boolean isAdLoaded=VideoAdManager.getInstance().isVideoReady();
                LogUtils.debug(activity.tag+" WHAT_CHECK_ADLOAD isAdLoaded="+isAdLoaded);
                // A ready ad posts 915. An unready ad leaves the flag as it is, so only 916 clears
                // it.
                if (isAdLoaded){
                    // notify
                    activity.notifyAdReady();
                }

                // resend to check
                activity.handler6.removeMessages(919);
                activity.handler6.sendEmptyMessageDelayed(919,AdConfig2.b3Millis);

                break;
            }
            default:
                break;
        }
    }
}
