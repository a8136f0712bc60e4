/*
 * Fades in answer rows on the view's thread. Codes 101 to 105 map to rows A to E, which
 * hideAnswers posts with rising delays; any other code is ignored.
 */
package com.brivovel.tiwang.players.choiceGame.view;

import android.os.Handler;
import android.os.Message;

class ChoiceQAAnimHandler extends Handler {

    final ChoiceQAView view;

    ChoiceQAAnimHandler(ChoiceQAView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 依次以动画显示各选项
        switch (msg.what) {
            case 101:
                // showWithAnimation makes the row VISIBLE before its 700 ms fade-in.
                view.showWithAnimation(view.answerALayout);
                break;
            case 102:
                view.showWithAnimation(view.answerBLayout);
                break;
            case 103:
                view.showWithAnimation(view.answerCLayout);
                break;
            case 104:
                view.showWithAnimation(view.answerDLayout);
                break;
            case 105:
                view.showWithAnimation(view.answerELayout);
                break;
            default:
                break;
        }
    }
}
