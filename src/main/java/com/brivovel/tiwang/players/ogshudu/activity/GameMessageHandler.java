/*
 * Runs UI work for the game activity by message code. 917 shows the double-reward option when a
 * video ad can be shown. 918 hides it while the pass dialog is open. 919 polls ad readiness. 916
 * hides the auto draft toggle image; VideoAdCallback sends it when an ad closes.
 */
package com.brivovel.tiwang.players.ogshudu.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.service.config.AdConfig2;

class GameMessageHandler extends Handler {
    final ShuDuGameActivity activity;

    GameMessageHandler(ShuDuGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 917:
                if (activity.canShowVideoAd()) {
                    // Unlike 918, this branch does not check passDialogView for null before using
                    // it.
                    activity.passDialogView.showDoubleReward(true, true);
                }
                break;
            case 918:
                if (activity.passDialogView != null && activity.passDialogView.isShowing()) {
                    activity.passDialogView.hideDoubleViews();
                }
                break;
            case 919:
                // polls until a video ad is loaded
                boolean isReady = VideoAdManager.getInstance().isVideoReady();
                LogUtil.debug("SuDoActivity WHAT_CHECK_ADLOAD isAdLoaded=" + isReady);
                if (isReady) {
                    activity.showDraftTip();
                }
                // Removing queued 919 messages before re-posting keeps at most one poll pending.
                // The poll re-posts itself every AdConfig2.b3Millis even after an ad is ready, so
                // showDraftTip can run on each later tick.
                activity.handler23.removeMessages(919);
                activity.handler23.sendEmptyMessageDelayed(919, AdConfig2.b3Millis);
                break;
            case 916:
                activity.draftAutoToggleImage.setVisibility(View.GONE);
                break;
        }
    }
}
