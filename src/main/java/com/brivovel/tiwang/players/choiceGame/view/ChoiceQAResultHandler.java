/*
 * Carries ChoiceQAView's answer timeline. Code 101 marks an option, using arg1 as the state and
 * obj as the option letter, and 102 shows the question at the already advanced curIndex. Code 103
 * reports the right-answer count and the list to the callback.
 */
package com.brivovel.tiwang.players.choiceGame.view;

import android.os.Handler;
import android.os.Message;

class ChoiceQAResultHandler extends Handler {

    final ChoiceQAView view;

    ChoiceQAResultHandler(ChoiceQAView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 标出正确答案
            case 101: {
                view.updateAnswerState(msg.arg1, (String) msg.obj);
            }
            break;
            // 显示下一题
            case 102: {
                view.showQuestion();
            }
            break;
            // 全部回答完毕
            case 103:
                view.qaCallBack.onAllQuestionsAnswered(view.getRightAnswerNum(), view.questionInfos);
                break;
            default:
                break;
        }
    }

}
