/*
 * Runs the activity's UI messages on its handler thread. Codes 915 and 916 show or hide the
 * free-hint button, and 917 picks which offer the pass dialog shows once an ad is ready. Code 918
 * hides the dialog's double-reward views, and 919 polls video ad readiness on a fixed interval.
 */
package com.brivovel.tiwang.players.choiceGame.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.service.config.AdConfig2;

class ChoiceGameUiHandler extends Handler {

    final ChoiceGameActivity activity;

    ChoiceGameUiHandler(ChoiceGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 915: {
                // 显示提示按钮
                activity.setViewVisible(activity.qaView.getBtnFree(), true);
            }
            break;
            case 916: {
                // 隐藏免费提示按钮
                activity.qaView.getBtnFree().clearAnimation();
                // Any running animation is cleared first; INVISIBLE keeps the button's layout
                // space, unlike GONE.
                activity.qaView.getBtnFree().setVisibility(View.INVISIBLE);
            }
            break;
            case 917:
                if (activity.canShowPassAd()) {
                    // A negative goldChange shows the refill tip. Zero or positive shows the
                    // double-reward offer.
                    if (activity.goldChange < 0) {
                        activity.passDialogView.showRefillTip(true, true);
                    } else {
                        activity.passDialogView.showDoubleReward(true, true);
                    }
                }
                break;
            case 918: {
                // The null and isShowing checks make 918 a no-op when no pass dialog is on screen.
                if (activity.passDialogView != null && activity.passDialogView.isShowing()) {
                    // 隐藏双倍奖励信息
                    activity.passDialogView.hideDoubleViews();
                }
            }
            break;
            case 919: {
                // 检查视频广告是否已加载，并定时再次检查
                boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                LogUtils.debug(activity.tag + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                if (isAdLoaded) {
                    activity.resetAfterAd();
                }
                // Removing pending 919s before re-posting keeps a single check queued on
                // messageHandler. The loop re-arms every AdConfig2.b3Millis whether or not the ad
                // was ready.
                activity.messageHandler.removeMessages(919);
                activity.messageHandler.sendEmptyMessageDelayed(919, AdConfig2.b3Millis);
            }
            break;
        }

    }


}
