/*
 * Handles the reply to the request sent by loadQuestions, closing the loading indicator in both
 * outcomes. A success hands the result to onQuestionsLoaded, which still checks it for emptiness;
 * a failure shows the error code in a toast and closes the screen.
 */
package com.brivovel.tiwang.players.suijiGame.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.response.BQuestionList;
import com.brivovel.tiwang.players.choiceGame.model.ChoiceQuestion;

class QuestionListCallback implements ResponseCallback<BQuestionList<ChoiceQuestion>> {
    final SuiJiGameActivity activity;

    QuestionListCallback(SuiJiGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BQuestionList<ChoiceQuestion> result) {
        activity.dismissLoading();
        activity.onQuestionsLoaded(result);
    }

    @Override
    public void onFailed(String code, String msg) {
        activity.dismissLoading();
        activity.toast("题目获取失败，请检查网络后重试，错误码："+code);
        activity.finish();
    }
}
