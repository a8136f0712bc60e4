/*
 * Reacts to the quiz view's events: a shown question updates the collect button label and clears
 * the draft view, an answer plays a right or wrong sound and logs an analytics event, and
 * finishing posts the results through the activity's handler.
 */
package com.brivovel.tiwang.zhengba.activity;

import android.os.Message;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import com.brivovel.tiwang.qarecord.dao.ZBQaRecordDao;
import com.brivovel.tiwang.util.aumeng.UMUseFunction;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.brivovel.tiwang.zhengba.model.QuestionInfo;
import com.brivovel.tiwang.zhengba.view.ZhengBaQAView;

import java.util.List;

class QAViewCallback implements ZhengBaQAView.QACallBack {
    final ZhengBaActivity activity;
    QAViewCallback (ZhengBaActivity activity){
        this.activity = activity;
    }
    @Override
    public void onQuestionShown(QuestionInfo questionInfo) {
        activity.collectButton.setText(questionInfo.isCollected ? "已收藏" : "收藏");
        activity.draftView.clear();
    }

    @Override
    public void onAnswered(QuestionInfo questionInfo, boolean correct) {
        if (correct) {
            activity.soundPlayer.playSound(R.raw.answerright);
            UmengEventTracker.logPushFunctionUse(UMUseFunction.QA_TW_RIGHT.getLabel(), 0);
        } else {
            activity.soundPlayer.playSound(R.raw.answerwrong);
            UmengEventTracker.logPushFunctionUse(UMUseFunction.QA_TW_WRONG.getLabel(), 0);
        }
        // The question is saved to the local record store and its id cached whether or not the
        // answer was correct.
        ZBQaRecordDao.getInstance(activity.activity).saveQuestion(questionInfo);
        ZhengBaCache.saveRecordId(questionInfo.getQuestionId());
    }

    @Override
    public void onFinished(int size, List<QuestionInfo> results) {
        activity.showLoading();
        // What code 103 matches the check in ZhengBaMessageHandler, which calls postResults with
        // this list after the 500 ms delay while loading shows.
        Message message = activity.handler.obtainMessage(103);
        message.obj = results;
        activity.handler.sendMessageDelayed(message, 500);
    }
}
