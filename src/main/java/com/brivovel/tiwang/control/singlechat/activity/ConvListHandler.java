/*
 * Routes two message codes from SMiConvListActivity's handler back into that activity's methods,
 * which run on this handler's thread.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import android.os.Handler;
import android.os.Message;

class ConvListHandler extends Handler {
    final SMiConvListActivity activity;

    ConvListHandler(SMiConvListActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        int i = message.what;
        if (i == SMiConvListActivity.MSG_CHECK_FIRST_PAGE) {
            this.activity.loadConvTypes();
            this.activity.checkFirstPage();
            // Drops any further first-page messages still queued in the activity's handler, so a
            // burst of them collapses into this one run.
            this.activity.handler.removeMessages(SMiConvListActivity.MSG_CHECK_FIRST_PAGE);
        } else if (i == SMiConvListActivity.MSG_CHECK_NEXT_PAGE) {
            this.activity.scheduleOnlineCheck();
        }
    }
}
