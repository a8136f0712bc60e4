/*
 * Handler that reloads the room's seat list each time a REFRESH_WHAT message arrives, and queues
 * the next one REFRESH_INTERVAL_MS later, so one message keeps the cycle running.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Reloads the seat list every REFRESH_INTERVAL_MS while the screen keeps its messages (they are
 * removed in onPause and onStop).
 */
class RefreshHandler extends Handler {
    final ZXRoomDeskListActivity activity;

    RefreshHandler(ZXRoomDeskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages with any other what code are ignored.
        if (msg.what == ZXRoomDeskListActivity.REFRESH_WHAT) {
            activity.loadSeatList();
            // Removing pending messages before scheduling keeps at most one refresh queued, so
            // repeated triggers do not speed up the reload rate.
            activity.refreshHandler.removeMessages(ZXRoomDeskListActivity.REFRESH_WHAT);
            activity.refreshHandler.sendEmptyMessageDelayed(ZXRoomDeskListActivity.REFRESH_WHAT,
                    ZXRoomDeskListActivity.REFRESH_INTERVAL_MS);
        }
    }
}
