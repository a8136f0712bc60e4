/*
 * Handles events from the quiz view for CrazyQaActivity. A shown question updates the collect
 * label and is recorded as answered and stored. A correction report must pass a daily cap and a
 * per-question check before its dialog opens. Checked answers are stored for two question types,
 * and a finished result starts loading more questions.
 */
package com.brivovel.tiwang.crazyqa.activity;

import app.ntp.time.LogUtils;
import app.prefs.DoNumUtil;
import com.brivovel.tiwang.crazyqa.dao.CrazyCollectDao;
import com.brivovel.tiwang.crazyqa.logic.QaGroupUtil;
import com.brivovel.tiwang.crazyqa.model.OtherQuestionInfo;
import com.brivovel.tiwang.crazyqa.model.QuestionInfoResult;
import com.brivovel.tiwang.crazyqa.model.QuestionType;
import com.brivovel.tiwang.crazyqa.view.CrazyQaView;
import com.brivovel.tiwang.prefs.store.DailyFlagCache;
import com.brivovel.tiwang.ui.dialog.CorrectionDialog;
import com.brivovel.tiwang.ui.dialog.DialogHelper;

class CrazyQaCallback implements CrazyQaView.QACallBack {
    final CrazyQaActivity activity;
    CrazyQaCallback(CrazyQaActivity a){activity=a;}
    @Override
    public void onQuestionShown(OtherQuestionInfo otherQuestionInfo) {
        // The label depends only on the question's isCollected flag.
        activity.collectButton.setText(otherQuestionInfo.isCollected ?"已收藏":"收藏");
        // The id is turned into a string and passed with the current course and type name.
        QaGroupUtil.saveAnsweredId(otherQuestionInfo.getId()+"",activity.course.getCourse(),activity.qaType.getTypeName());
        CrazyCollectDao.getInstance(activity.activity).saveOrUpdateOther(otherQuestionInfo,activity.qaType.getTypeName(),activity.course.getCourse(),activity.course.getCourseCn(),false);
    }

    @Override
    public void onReportRequested(OtherQuestionInfo otherQuestionInfo) {
        // at most 5 corrections may be reported per day
        if (DoNumUtil.isReachedLimit("crazyqa_jiucuo_day", 5)) {
            DialogHelper.showAlertMessage(activity.activity, "今日已经提交5道题，真有这么多错题吗？请在关于我们页面加反馈QQ群反馈吧。");
            return;
        }
        // The correction dialog opens only when no flag is stored for this course and question id;
        // otherwise a toast says it was already reported.
        if (DailyFlagCache.getQaFlag(activity.course.getCourse(),otherQuestionInfo.getId()+"")) {
            activity.showToast("该题您已经提交过纠错了");
        } else {
            CorrectionDialog.showCorrectionDialog(activity.activity, true,otherQuestionInfo.getId()+"", activity.course.getCourse(), null);
        }
    }



    @Override
    public void onAnswerChecked(OtherQuestionInfo otherQuestionInfo, boolean b) {
        LogUtils.error("answerOneQues isRight="+b+"  questionInfo.isRight="+ otherQuestionInfo.isRight());
        // Only DAN_XUAN and PAN_DUAN answers are saved again here; for other types the save
        // happens only when the question is shown.
        if(activity.qaType== QuestionType.DAN_XUAN||activity.qaType==QuestionType.PAN_DUAN){
            CrazyCollectDao.getInstance(activity.activity).saveOrUpdateOther(otherQuestionInfo, activity.qaType.getTypeName(), activity.course.getCourse(), activity.course.getCourseCn(), false);
        }
    }


    @Override
    public void onResultReady(QuestionInfoResult questionInfoResult) {
        activity.loadQuestions();
    }
}
