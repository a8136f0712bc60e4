/*
 * Turns queued messages into calls on the owning CrazyQaView, so marking an answer, showing a
 * question and handing over the result all run on this handler's looper thread, in the order the
 * messages were sent.
 */
package com.brivovel.tiwang.crazyqa.view;

import android.os.Handler;
import android.os.Message;

/**
 * Runs quiz steps on this handler's looper. Code 101 marks answer arg1 with the obj string, 102
 * shows the current question, and 103 reports questionResult to callBack.
 */
class NextQuestionHandler extends Handler {

    final CrazyQaView crazyQaView;

    NextQuestionHandler(CrazyQaView crazyQaView) {
        this.crazyQaView = crazyQaView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what code is ignored.
        switch (msg.what) {
            case 101:
                crazyQaView.markAnswer(msg.arg1, (String) msg.obj);
                break;
            case 102:
                crazyQaView.showCurrentQuestion();
                break;
            case 103:
                crazyQaView.callBack.onResultReady(crazyQaView.questionResult);
                break;
        }
    }
}
