/*
 * Handles the two message codes posted to WorldChatActivity.refreshHandler. 9998 rebinds the
 * adapter to chatListResult's list and posts a ScrollToPositionTask for the row in arg1. 9999 runs
 * a silent poll and queues itself again, so polling repeats every TimeFormat.REFRESH_INTERVAL_MS
 * until onStop removes it.
 */
package com.brivovel.tiwang.chat.activity;

import android.os.Handler;
import android.os.Message;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.chat.prefs.TimeFormat;

class ChatMessageHandler extends Handler {
    final WorldChatActivity activity;

    ChatMessageHandler(WorldChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Refresh the list and scroll to the position in arg1
            case 9998: {
                activity.chatAdapter.setChats(activity.chatListResult.getChatList());
                final int position = msg.arg1;
                LogUtils.error("position=="+position);
                activity.listView.post(new ScrollToPositionTask(this, position));
                break;
            }
            // Periodic silent refresh, rescheduled each time
            case 9999: {
                activity.requestChats(null, true, true);
                // Removing before reposting keeps at most one poll pending, even if onResume has
                // already queued one.
                activity.refreshHandler.removeMessages(9999);
                activity.refreshHandler.sendEmptyMessageDelayed(9999, TimeFormat.REFRESH_INTERVAL_MS);
                break;
            }

            default:
                break;
        }
    }
}
