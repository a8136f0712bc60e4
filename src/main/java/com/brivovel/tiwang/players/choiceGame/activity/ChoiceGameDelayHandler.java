/*
 * Handles the delayed "all answered" step: code 103 triggers the activity's answer submission, and
 * other codes are ignored. ChoiceGameQaCallback posts this code to mainHandler 400 ms after the
 * last answer.
 */
package com.brivovel.tiwang.players.choiceGame.activity;

import android.os.Handler;
import android.os.Message;

class ChoiceGameDelayHandler extends Handler {

    final ChoiceGameActivity activity;

    ChoiceGameDelayHandler(ChoiceGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 全部题目回答完毕
        if (msg.what == 103) {
            activity.submitAnswer();
        }
    }
}
