/*
 * Carries out, by message code, the view changes that ad callbacks and timers post to the
 * activity's handler22. Message 919 polls VideoAdManager and reposts itself after
 * AdConfig2.b4Millis, so one 919 keeps the poll running. Messages 916 and 915 act on the submit
 * button, 918 hides the pass view's double views, and 917 shows the double reward when the
 * activity allows it.
 */
package com.brivovel.tiwang.players.ogchaizi.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.service.config.AdConfig2;

import app.ntp.time.LogUtil;

class ChaiZiGameHandler extends Handler {
    final ChaiZiGameActivity activity;

    ChaiZiGameHandler(ChaiZiGameActivity chaiZiGameActivity) {
        this.activity = chaiZiGameActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what){

            // 定时检查激励视频是否已加载
            case 919:
                boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                LogUtil.debug(activity.tag + " WHAT_CHECK_ADLOAD isAdLoaded="+isAdLoaded);
                if(isAdLoaded){
                    activity.postUiUpdates();
                }
                // Queued 919 messages are dropped before reposting, so only one poll stays pending
                // even if 919 was sent more than once.
                activity.handler22.removeMessages(919);
                activity.handler22.sendEmptyMessageDelayed(919, AdConfig2.b4Millis);
                break;
            // 广告关闭后隐藏提交按钮
            case 916:
                activity.submitButton.setVisibility(View.GONE);
                break;
            // 激励视频已加载
            case 915:
                boolean isAdLoadedz = VideoAdManager.getInstance().isVideoReady();
                if(isAdLoadedz){
                    activity.setViewVisible(activity.submitButton, false);
                }
                break;
            // 广告关闭
            case 918:
                // The ad can close while the pass view is absent or hidden, so both are checked
                // first.
                if(activity.passView != null && activity.passView.isShowing()){
                    activity.passView.hideDoubleViews();
                }
                break;
            // 广告可以展示
            case 917:
                if(activity.shouldShowPassVideoAd()){
                    activity.passView.showDoubleReward(true, true);
                }
                break;
            default:
                break;
        }
    }

}
