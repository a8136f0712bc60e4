/*
 * Bridges the question view's callbacks into the activity: answers are posted, hints and help are
 * handed on, and the free button plays a video ad whose reward settlePass handles.
 */
package com.brivovel.tiwang.players.baikeQA.activity;

import android.os.Message;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.players.choiceGame.model.ChoiceQuestion;
import com.brivovel.tiwang.players.choiceGame.view.ChoiceQAView;
import com.brivovel.tiwang.util2.ShareUtil;

import java.util.List;

class QaCallbackImpl implements ChoiceQAView.QACallBack {
    final BaiKeGameActivity activity;

    QaCallbackImpl(BaiKeGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuestionAnswered(ChoiceQuestion question, boolean isRight) {
        LogUtils.debug(activity.tag + " qaCallBack answerOneQues isRight=" + isRight);
        // 103：答题结果消息
        Message msg = activity.answerHandler.obtainMessage(103);
        msg.obj = question;
        msg.arg1 = isRight ? 1 : 0;
        activity.answerHandler.sendMessageDelayed(msg, 500);
    }

    @Override
    public void onTipClicked() {
        activity.showHint();
    }

    @Override
    public void onFreeClicked() {
        VideoAdManager.getInstance().showAd(activity.activity);
    }

    @Override
    public void onAllQuestionsAnswered(int totalSize, List<ChoiceQuestion> data) {
        LogUtils.debug(activity.tag + " qaCallBack answerAllQues rightNum=" + totalSize);
    }

    @Override
    public void onHelpClicked() {
        // The page background is set only around the share call and reset to none afterwards.
        activity.qaView.setBackgroundResource(R.drawable.bg_page);
        ShareUtil.shareQrCodeView(activity.activity, activity.qaView,
                true, null);
        activity.qaView.setBackgroundResource(0);
    }
}
