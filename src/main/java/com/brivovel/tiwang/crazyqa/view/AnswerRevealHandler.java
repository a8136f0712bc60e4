/*
 * Handler that reveals the answer layouts of a question view one message at a time.
 */
package com.brivovel.tiwang.crazyqa.view;

import android.os.Handler;
import android.os.Message;

/**
 * Maps msg.what 101 to 104 onto animating in answer layouts A to D, in that order. Any other code
 * is ignored.
 */
class AnswerRevealHandler extends Handler {

    final CrazyQaView crazyQaView;
    AnswerRevealHandler(CrazyQaView crazyQaView) {
        this.crazyQaView = crazyQaView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each message reveals exactly one layout, so the order and spacing of the reveals depend
        // only on when each code is sent.
        switch (msg.what) {
            case 101:
                crazyQaView.animateIn(crazyQaView.layoutA);
                break;
            case 102:
                crazyQaView.animateIn(crazyQaView.layoutB);
                break;
            case 103:
                crazyQaView.animateIn(crazyQaView.layoutC);
                break;
            case 104:
                crazyQaView.animateIn(crazyQaView.layoutD);
                break;
            default:
                break;
        }
    }
}
