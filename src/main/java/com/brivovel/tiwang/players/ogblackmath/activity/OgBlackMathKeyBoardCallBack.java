/*
 * Connects the answer keyboard to the activity. Draft opens the scratch view, tips and answer open
 * the paid reveal dialogs, and submit compares the typed number with the current question's
 * answer.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.players.ogblackmath.view.KeyBoradView;

class OgBlackMathKeyBoardCallBack implements KeyBoradView.KeyBoradCallBack {
    final OgBlackMathActivity activity;

    OgBlackMathKeyBoardCallBack(OgBlackMathActivity blackMathActivity) {
        this.activity = blackMathActivity;
    }

    @Override
    public void onDraft() { // 草稿；
        activity.draftView.show(activity.activity);
    }

    @Override
    public void onTips() {// 提 示
        activity.showTipsDialog();
    }

    @Override
    public void onAnswer() { // 答案
        activity.showAnswerDialog();
    }

    @Override
    public void onSubmit(double userInputValue) {
        boolean isRight = activity.checkAnswer(userInputValue);
        // If no question could be loaded, checkAnswer has already called exitGame and returns
        // false, so the wrong sound and toast still run.
        activity.soundPlayer.playSound(isRight ? R.raw.answerright : R.raw.answerwrong);
        if (!isRight) {
            activity.toast("答案错误，请重新作答");
        } else {
            // Only a correct answer opens the pass view, where gold and experience are granted.
            activity.showPassDialog();
        }
    }
}
