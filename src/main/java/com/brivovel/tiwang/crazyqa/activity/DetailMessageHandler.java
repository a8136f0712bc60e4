/*
 * Dispatches messages for the detail screen. Code 101 sets an option's state from arg1 and the
 * string in obj, code 102 redraws the current question, and other codes are ignored.
 */
package com.brivovel.tiwang.crazyqa.activity;

import android.os.Handler;
import android.os.Message;

class DetailMessageHandler extends Handler {
    final CrazyQuestionDetailActivity activity;
    DetailMessageHandler(CrazyQuestionDetailActivity a){activity=a;}
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case 101:
                // obj must hold a String, or the cast throws ClassCastException.
                activity.setOptionState(msg.arg1, (String) msg.obj);
                break;
            case 102:
                activity.showCurrentQuestion();
                break;

        }
    }

}
