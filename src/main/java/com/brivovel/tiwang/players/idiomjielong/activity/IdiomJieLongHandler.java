/*
 * Runs the game's UI actions on the handler's thread, chosen by message code. These cover level
 * loading, showing and hiding the answer button and the double-reward buttons, sound effects, and
 * a repeating check on whether a video ad is ready. Other classes post these codes to
 * activity.handler19 instead of calling the activity directly, and some codes are posted with a
 * delay.
 */
package com.brivovel.tiwang.players.idiomjielong.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.players.view.PassIdiomListView;
import com.brivovel.tiwang.service.config.AdConfig2;

final class IdiomJieLongHandler extends Handler {

    private final IdiomJieLongActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, so this must
     * be built on a thread that has one.
     */
    IdiomJieLongHandler(IdiomJieLongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 199: // load the next level
                activity.loadLevel();
                break;

            case 915: // show the answer button
                // The button is reset to invisible before setViewVisible is asked to show it.
                activity.btnAnswer.setVisibility(View.INVISIBLE);
                activity.setViewVisible(activity.btnAnswer, true);
                break;

            case 916: // hide the answer button
                activity.btnAnswer.clearAnimation();
                activity.btnAnswer.setVisibility(View.INVISIBLE);
                break;

            case 917: // show the double-reward buttons
                // When the activity does not allow a video ad, the message is ignored and the
                // buttons stay as they are.
                if (activity.canShowVideoAd()) {
                    activity.passDialogView.updateDoubleButton(true,true);
                }
                break;

            case 914: // click sound
                activity.soundPlayer.playSound(R.raw.click);
                break;

            case 913: // right answer sound
                activity.soundPlayer.playSound(R.raw.answerright);
                break;

            case 918: // hide the double-reward buttons
                PassIdiomListView passView = activity.passDialogView;
                // If the pass view is null or not showing, nothing is done.
                if (passView != null && passView.isShowing()) {
                    activity.passDialogView.hideDoubleViews();
                }
                break;

            case 919: // poll whether the video ad has loaded
                boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                LogUtil.debug(activity.tag +" WHAT_CHECK_ADLOAD isAdLoaded="+isAdLoaded);
                if (isAdLoaded) {
                    activity.sendDelayedMessages();
                }
                // Removing pending 919 messages before reposting keeps at most one check queued.
                // The poll therefore repeats every AdConfig2.b3Millis and never stops on its own,
                // even after the ad is ready, so sendDelayedMessages runs on each tick while the
                // ad stays loaded.
                activity.handler19.removeMessages(919);
                activity.handler19.sendEmptyMessageDelayed(919, AdConfig2.b3Millis);
                break;

            case 912: // money sound
                activity.soundPlayer.playSound(R.raw.money);
                break;
            default:
                break;
        }
    }
}
