/*
 * Relays answer-view events to SuiJiGameActivity. Each answer refreshes the progress label, plays
 * a right or wrong sound and logs a usage event. Hint clicks go to the activity's paid-hint flow,
 * and the free button plays a video ad whose reward shows the answer. Finishing all questions
 * queues the report on resultHandler.
 */
package com.brivovel.tiwang.players.suijiGame.activity;

import android.os.Message;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.players.choiceGame.model.ChoiceQuestion;
import com.brivovel.tiwang.players.choiceGame.view.ChoiceQAView;
import com.brivovel.tiwang.util.aumeng.UMUseFunction;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.brivovel.tiwang.util2.ShareUtil;

import java.util.List;

class QaCallback implements ChoiceQAView.QACallBack {
    final SuiJiGameActivity activity;

    QaCallback(SuiJiGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuestionAnswered(ChoiceQuestion questionInfo, boolean isRight) {
        LogUtils.debug(activity.tag
                + " qaCallBack answerOneQues isRight="
                + isRight);
        // Runs for right and wrong answers alike, so the label is always recomputed from the
        // view's current index.
        activity.updateProgressText();
        if (isRight) {
            activity.soundPlayer.playSound(R.raw.answerright);
            UmengEventTracker
                    .logPushFunctionUse(
                            UMUseFunction.QA_SUIJI_RIGHT.getLabel(), 0);
        } else {
            activity.soundPlayer.playSound(R.raw.answerwrong);
            UmengEventTracker
                    .logPushFunctionUse(
                            UMUseFunction.QA_SUIJI_WRONG.getLabel(), 0);
        }
    }

    @Override
    public void onTipClicked() {
        activity.onHintClick();
    }

    @Override
    public void onFreeClicked() {
        VideoAdManager.getInstance().showAd(activity.activity);
    }

    @Override
    public void onAllQuestionsAnswered(int rightNum, List<ChoiceQuestion> questionInfos) {
        LogUtils.debug(activity.tag + " qaCallBack answerAllQues rightNum="+ rightNum);

        // Message 103 reaches ResultHandler about 400 ms later, which then calls showReport with
        // this list.
        Message msg = activity.resultHandler.obtainMessage();
        msg.what = 103;// 提交全部答案
        msg.obj = questionInfos;
        activity.resultHandler.sendMessageDelayed(msg, 400);
    }

    @Override
    public void onHelpClicked() {
        // The page background is applied only around the share call and is cleared with resource 0
        // right after.
        activity.qaView.setBackgroundResource(R.drawable.bg_page);
        ShareUtil.shareQrCodeView(activity.activity, activity.qaView, true, null);
        activity.qaView.setBackgroundResource(0);
    }
}
