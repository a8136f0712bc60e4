/*
 * Dispatches the idiom quiz's deferred work by message code: answer settlement for the current
 * question, sound effects, showing or hiding the answer button on whichever game view is visible,
 * pass-dialog hints, and a repeating check for a ready video ad. Each case reads the activity's
 * fields when the message is handled, not when it was sent.
 */
package com.brivovel.tiwang.players.idiomQA.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.service.config.AdConfig2;

class IdiomQAHandler extends Handler {

    final IdiomQAActivity activity;

    IdiomQAHandler(IdiomQAActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
                // Settles the question at activity.questionIndex, so that index must be within
                // questions when the message is handled.
                activity.settleCorrect(activity.questions.get(activity.questionIndex));
                break;
            case 102:
                // An arg1 of 1 marks a correct answer; any other value, including the default 0,
                // counts as wrong.
                boolean isCorrect = msg.arg1 == 1;
                activity.settleAnswer(activity.questions.get(activity.questionIndex), isCorrect);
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
                String txt = activity.getShownAnswer();
                // Nothing appears when there is no shown answer. Otherwise the guess view is
                // checked before the QA view, so only one answer button is revealed.
                if (!TextUtils.isEmpty(txt)) {
                    if (activity.guessGameView.getVisibility() == View.VISIBLE) {
                        activity.setViewVisible(activity.guessGameView.getBtnAnswer(), true);
                    } else if (activity.qaGameView.getVisibility() == View.VISIBLE) {
                        activity.setViewVisible(activity.qaGameView.getBtnAnswer(), true);
                        activity.qaGameView.showTipText();
                    }
                }
                break;
            case 916:
                if (activity.guessGameView.getVisibility() == View.VISIBLE) {
                    activity.guessGameView.getBtnAnswer().clearAnimation();
                    activity.guessGameView.getBtnAnswer().setVisibility(View.INVISIBLE);
                } else if (activity.qaGameView.getVisibility() == View.VISIBLE) {
                    activity.qaGameView.getBtnAnswer().clearAnimation();
                    activity.qaGameView.getBtnAnswer().setVisibility(View.INVISIBLE);
                }
                break;
            case 917:
                if (activity.canShowVideoHint()){
                    // A negative goldDelta offers a refill tip, while zero or a gain offers the
                    // doubled reward.
                    if (activity.goldDelta < 0){
                        activity.passDialogView.showRefillTip(true, true);
                    }else {
                        activity.passDialogView.showDoubleReward(true, true);
                    }
                }
                break;
            case 918:
                // Guards against a dialog that was never created or is already closed, since 918
                // is also posted on ad close.
                if (activity.passDialogView != null && activity.passDialogView.isShowing()) {
                    activity.passDialogView.hideDoubleViews();
                }
                break;
            case 919:
                boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                LogUtils.debug(activity.tag + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                if (isAdLoaded) {
                    activity.showRewardAd();
                }
                // Removing any pending 919 before re-posting keeps at most one poll queued. The
                // poll repeats every AdConfig2.b3Millis whether or not an ad was shown, and this
                // case never stops it.
                activity.handler18.removeMessages(919);
                activity.handler18.sendEmptyMessageDelayed(919, AdConfig2.b3Millis);
                break;
        }
    }
}
