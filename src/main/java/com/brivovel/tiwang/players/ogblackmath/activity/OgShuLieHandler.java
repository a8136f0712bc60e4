/*
 * Runs the quiz activity's UI updates on the handler's thread, choosing the work by msg.what.
 * Other classes, such as the ad listener, post these codes through the activity's handler21
 * instead of touching views themselves. The 919 code polls ad readiness by re-posting itself, and
 * codes not listed are ignored.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.service.config.AdConfig2;
import com.brivovel.tiwang.ad.VideoAdManager;

class OgShuLieHandler extends Handler {

    final OgShuLieActivity activity;

    OgShuLieHandler(OgShuLieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // show the pass / fail dialog
            case 103:
                // arg1 equal to 1 means passed, and any other value, including the default 0,
                // means failed; obj must be a String or the cast throws.
                boolean passed = msg.arg1 == 1;
                String finishTip = (String) msg.obj;
                activity.showPassDialog(passed, finishTip);
                break;
            // refresh the choice state after a click
            case 1101:
                String answer = (String) msg.obj;
                activity.updateChoiceState(msg.arg1, answer);
                break;
            // show the video ad tip
            case 915:
                activity.videoAdTipView.setVisibility(View.VISIBLE);
                break;
            // hide the video ad tip
            case 916:
                activity.videoAdTipView.setVisibility(View.GONE);
                break;
            // video ad is ready
            case 917:
                // Nothing is shown unless shouldShowPassAd agrees; then answeredRight picks the
                // double-reward offer over the refill tip.
                if (activity.shouldShowPassAd()) {
                    if (activity.answeredRight) {
                        activity.passDialogView.showDoubleReward(true, true);
                    } else {
                        activity.passDialogView.showRefillTip(true, true);
                    }
                }
                break;
            // video ad closed
            case 918:
                if (activity.passDialogView != null && activity.passDialogView.isShowing()) {
                    activity.passDialogView.hideDoubleViews();
                }
                break;
            // periodic check whether the video ad is loaded
            case 919:
                boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                LogUtil.debug(activity.tag + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                if (isAdLoaded) {
                    activity.sendAdMessages();
                }
                // Removing pending 919 messages before re-posting keeps one poll in flight, and
                // the poll repeats every AdConfig2.b10Millis whether or not the ad was loaded.
                activity.handler21.removeMessages(919);
                activity.handler21.sendEmptyMessageDelayed(919, AdConfig2
                        .b10Millis);
                break;
        }
    }
}
