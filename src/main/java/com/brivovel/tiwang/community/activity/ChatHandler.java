package com.brivovel.tiwang.community.activity;

import android.os.Handler;
import android.os.Message;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.chat.prefs.TimeFormat;

/**
 * 9998 rebinds chatResult's list and scrolls to arg1; 9999 polls for chats and reschedules itself.
 */
class ChatHandler extends Handler {
    final CmuChatActivity activity;

    ChatHandler(CmuChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 9998:
                // refresh the list, then scroll to the position passed in arg1
                this.activity.adapter.updateChats(this.activity.chatResult.getChatList());
                final int position = msg.arg1;
                LogUtils.error("position==" + position);
                this.activity.chatListView.post(new ScrollToPositionTask(this, position));
                break;
            case 9999:
                // poll for new chats and schedule the next poll
                this.activity.loadChats(null, true, true);
                // Removing any pending 9999 first keeps at most one poll queued, however often the
                // poll is triggered.
                this.activity.pollHandler.removeMessages(9999);
                // The delay is TimeFormat.REFRESH_INTERVAL_MS, read as milliseconds.
                this.activity.pollHandler.sendEmptyMessageDelayed(9999, TimeFormat.REFRESH_INTERVAL_MS);
                break;
        }
    }
}
