/*
 * Runs BGuessActivity's UI work by message code. Codes 912 to 914 play sounds, 915 and 916 show or
 * hide the answer button, 917 and 918 show or hide the double-reward views, 101 starts a round,
 * and 919 polls whether a video ad is ready. Codes not listed fall through with no effect.
 */
package com.brivovel.tiwang.players.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.service.config.AdConfig2;

class BGuessMessageHandler extends Handler {

    final BGuessActivity activity;

    BGuessMessageHandler(BGuessActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // The question was solved: settle it and show the result.
            case 101:
                activity.startRound();
                break;
            case 912:
                activity.soundPlayer.playSound(R.raw.money);
                break;
            case 913:
                activity.soundPlayer.playSound(R.raw.answerright);
                break;
            case 914:
                activity.soundPlayer.playSound(R.raw.click);
                break;
            case 915:
                activity.setViewVisible(activity.picGuessGameView.getBtnAnswer(), true);
                break;
            case 916:
                // Clears any running animation first so it does not continue on the hidden button.
                activity.picGuessGameView.getBtnAnswer().clearAnimation();
                activity.picGuessGameView.getBtnAnswer().setVisibility(View.INVISIBLE);
                break;
            case 917:
                if (activity.shouldShowRewardAd()) {
                    activity.resultView.showDoubleReward(true, true);
                }
                break;
            case 918:
                // The null and showing checks make 918 a no-op when it arrives before the result
                // view exists or after it has closed.
                if (activity.resultView != null && activity.resultView.isShowing()) {
                    activity.resultView.hideDoubleViews();
                }
                break;
            case 919:
                boolean adReady = VideoAdManager.getInstance().isVideoReady();
                LogUtils.debug(activity.tag + " WHAT_CHECK_ADLOAD isAdLoaded=" + adReady);
                if (adReady) {
                    activity.sendUiRefresh();
                }
                // keep polling the video ad state
                activity.handler.removeMessages(919);
                activity.handler.sendEmptyMessageDelayed(919, AdConfig2.b3Millis);
                break;
        }
    }
}
