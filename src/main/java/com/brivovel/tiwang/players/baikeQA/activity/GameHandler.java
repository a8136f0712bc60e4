/*
 * Runs the activity's ad-related view changes on the handler's thread, chosen by message code, so
 * other classes post codes instead of touching the views. Code 919 is a self-rescheduling poll
 * that posts the free-button and ad-tip messages whenever a video ad is ready.
 */
package com.brivovel.tiwang.players.baikeQA.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.service.config.AdConfig2;

class GameHandler extends Handler {
    final BaiKeGameActivity activity;

    GameHandler(BaiKeGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 定时检查视频广告是否已加载
            case 919: {
                boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                LogUtils.debug(activity.tag + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                if (isAdLoaded) {
                    activity.showAdPrompts();
                }
                // Removing queued polls before re-posting keeps only one pending poll even when
                // 919 is sent again; the loop ends only when onDestroy removes it.
                activity.gameHandler.removeMessages(919);
                activity.gameHandler.sendEmptyMessageDelayed(919, AdConfig2.b3Millis);
                break;
            }
            // 显示免费道具按钮
            case 915: {
                activity.setViewVisible(activity.qaView.getBtnFree(), true);
                break;
            }
            // 重置免费道具按钮
            case 916: {
                activity.qaView.getBtnFree().clearAnimation();
                activity.qaView.getBtnFree().setVisibility(View.INVISIBLE);
                break;
            }
            // 隐藏加倍按钮
            case 918: {
                if (activity.passDialogView != null) {
                    if (activity.passDialogView.isShowing()) {
                        activity.passDialogView.hideDoubleViews();
                    }

                }
                break;
            }
            // 弹出视频广告提示
            case 917: {
                if (activity.shouldShowVideoAd()) {
                    // A negative pendingGold means the last answer cost gold, so the tip offers a
                    // refund; zero or positive offers a doubled reward. shouldShowVideoAd already
                    // guarantees that passDialogView is non-null.
                    if (activity.pendingGold < 0) {
                        activity.passDialogView.showRefillTip(true, true);
                    } else {
                        activity.passDialogView.showDoubleReward(true, true);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
