/*
 * Bridges ChoiceQAView's question callbacks to ChoiceGameActivity. Tip and free clicks start a
 * hint request or a video ad, and help shares a snapshot of the question view. Finishing the last
 * question schedules submission through the activity's main handler.
 */
package com.brivovel.tiwang.players.choiceGame.activity;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.players.choiceGame.model.ChoiceQuestion;
import com.brivovel.tiwang.players.choiceGame.view.ChoiceQAView;
import com.brivovel.tiwang.util2.ShareUtil;

import java.util.List;

class ChoiceGameQaCallback implements ChoiceQAView.QACallBack {

    final ChoiceGameActivity activity;

    ChoiceGameQaCallback(ChoiceGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuestionAnswered(ChoiceQuestion qInfo, boolean isRight) {
        LogUtils.debug(activity.tag + " qaCallBack answerOneQues isRight=" + isRight);
    }

    @Override
    public void onTipClicked() {
        // 请求提示
        activity.requestHint();
    }

    @Override
    public void onFreeClicked() {
        // 播放广告
        VideoAdManager.getInstance().showAd(activity.activity);
    }

    @Override
    public void onAllQuestionsAnswered(int rightNum, List<ChoiceQuestion> qInfoList2) {
        LogUtils.debug(activity.tag + " qaCallBack answerAllQues rightNum=" + rightNum);
        //发送延迟消息，答题后显示结果
        activity.mainHandler
                .sendEmptyMessageDelayed(103, 400);
    }

    /**
     * 帮助
     */
    @Override
    public void onHelpClicked() {
        // The page background is applied only around the share call and is cleared to none right
        // after.
        activity.qaView.setBackgroundResource(R.drawable.bg_page);
        ShareUtil.shareQrCodeView(activity.activity, activity.qaView, true, null);
        activity.qaView.setBackgroundResource(0);
    }
}
