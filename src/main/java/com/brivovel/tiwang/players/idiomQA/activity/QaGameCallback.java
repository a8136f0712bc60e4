/*
 * Forwards quiz-view events to IdiomQAActivity. Each checked answer plays the right or wrong sound
 * at once and posts MSG_ANSWER with the outcome 600 ms later. Hints go to the paid hint flow, the
 * answer button starts a video ad and sends message 916, and help shares a QR image of the content
 * area.
 */
package com.brivovel.tiwang.players.idiomQA.activity;

import android.os.Message;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.players.idiomQA.model.IdiomQA;
import com.brivovel.tiwang.players.idiomQA.view.IdiomQAView;
import com.brivovel.tiwang.util2.ShareUtil;

class QaGameCallback implements IdiomQAView.GameCallBack {
    final IdiomQAActivity activity;

    QaGameCallback(IdiomQAActivity act) {
        activity = act;
    }

    @Override
    public void onAnswerChecked(boolean isCorrect, IdiomQA question) {
        Message message = activity.handler18.obtainMessage(activity.MSG_ANSWER);
        // arg1 carries the outcome as 1 for correct and 0 for wrong; the question object is not
        // attached to the message.
        message.arg1 = isCorrect ? 1 : 0;
        activity.handler18.sendMessageDelayed(message, 600L);
        activity.soundPlayer.playSound(isCorrect ? R.raw.answerright : R.raw.answerwrong);
    }

    @Override
    public void onTips() {
        LogUtil.debug(activity.tag + " qaGameView btnTiShiOnClick");
        activity.checkPrivacyPermissions();
    }

    @Override
    public void onAnswer() {
        VideoAdManager.getInstance().showAd(activity.activity);
        activity.handler18.sendEmptyMessage(916);
    }

    @Override
    public void onHelp() {
        // The page background is applied only for the share call and removed right after it.
        activity.contentLayout.setBackgroundResource(R.drawable.bg_page);
        ShareUtil.shareQrCodeView(activity.activity, activity.contentLayout, true, null);
        activity.contentLayout.setBackgroundResource(0);
    }
}
