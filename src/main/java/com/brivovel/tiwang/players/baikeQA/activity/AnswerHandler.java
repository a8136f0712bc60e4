/*
 * Delivers answer results to the activity on the thread that created it. Message 103 carries the
 * ChoiceQuestion in obj, and arg1 is 1 for a right answer and anything else for a wrong one.
 */
package com.brivovel.tiwang.players.baikeQA.activity;

import android.os.Handler;
import android.os.Message;

import com.brivovel.tiwang.players.choiceGame.model.ChoiceQuestion;

class AnswerHandler extends Handler {
    final BaiKeGameActivity activity;

    AnswerHandler(BaiKeGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 103：答题结果消息
        if (msg.what == 103) {
            activity.onAnswered((ChoiceQuestion) msg.obj, msg.arg1 == 1);
        }
    }
}
