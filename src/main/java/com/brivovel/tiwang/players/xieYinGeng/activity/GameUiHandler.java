/*
 * Runs a once-a-second loop on this handler's looper: each 111 message calls initSoundPlayer on
 * XieYinGengActivity and posts the next one.
 */
package com.brivovel.tiwang.players.xieYinGeng.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Keeps the stamina text of XieYinGengActivity current: message 111 updates it and comes back
 * every second while the screen is open.
 */
class GameUiHandler extends Handler {
    final XieYinGengActivity activity;

    GameUiHandler(XieYinGengActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any pending 111 is removed before posting, so at most one is queued and extra sends
        // don't start parallel loops. Once the activity is finishing, nothing new is posted and
        // the loop ends.
        if (msg.what == 111) {
            activity.initSoundPlayer();
            if (!activity.isFinishing()) {
                removeMessages(111);
                sendEmptyMessageDelayed(111, 1000L);
            }
        }
    }
}
