/*
 * Maps message codes 101 to 104 onto fading in answer layouts A to D. A sender can therefore
 * reveal the options one after another by posting these codes with different delays. Other codes
 * are ignored.
 */
package com.brivovel.tiwang.crazyqa.activity;

import android.os.Handler;
import android.os.Message;

class DetailRefreshHandler extends Handler {
    final CrazyQuestionDetailActivity activity;
    DetailRefreshHandler(CrazyQuestionDetailActivity a){activity=a;}
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
                activity.fadeInView(activity.layoutAnswerA);
                break;
            case 102:
                activity.fadeInView(activity.layoutAnswerB);
                break;
            case 103:
                activity.fadeInView(activity.layoutAnswerC);
                break;
            case 104:
                activity.fadeInView(activity.layoutAnswerD);
                break;

        }
    }

}
