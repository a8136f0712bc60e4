/*
 * Receives the server's choice-question batch for ChoiceGameActivity. Both outcomes first dismiss
 * the loading indicator that requestServerQuestions showed. On success the response goes to
 * onQuestionsLoaded, which does its own null and empty checks; on failure a toast shows the error
 * type and the activity closes.
 */
package com.brivovel.tiwang.players.choiceGame.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.response.BQuestionList;
import com.brivovel.tiwang.players.choiceGame.model.ChoiceQuestion;

class ChoiceQuestionCallback implements ResponseCallback<BQuestionList<ChoiceQuestion>> {

    final ChoiceGameActivity activity;

    ChoiceQuestionCallback(ChoiceGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BQuestionList<ChoiceQuestion> response) {
        this.activity.dismissLoading();
        this.activity.onQuestionsLoaded(response);
    }

    @Override
    public void onFailed(String errorType, String errorMessage) {
        this.activity.dismissLoading();
        this.activity.toast("题目获取失败，请检查网络后重试，错误码：" + errorType);
        this.activity.finish();
    }
}
