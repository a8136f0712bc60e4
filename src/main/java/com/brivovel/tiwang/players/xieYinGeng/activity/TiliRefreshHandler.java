/*
 * Runs a repeating 111 message on this handler that calls refreshTili on XYGTiLiRullActivity.
 */
package com.brivovel.tiwang.players.xieYinGeng.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Refreshes the stamina count and countdown of XYGTiLiRullActivity once a second (message 111).
 */
class TiliRefreshHandler extends Handler {
    final XYGTiLiRullActivity activity;

    TiliRefreshHandler(XYGTiLiRullActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The message posts itself again after 1000 ms with no exit condition, so the loop stops
        // only when 111 is removed from this handler. Removing before posting keeps one pending at
        // a time.
        if (msg.what == 111) {
            activity.refreshTili();
            removeMessages(111);
            sendEmptyMessageDelayed(111, 1000L);
        }
    }
}
