/*
 * Confirm dialog before sending: accepting stores key_hassend_chat as true in ChatQuota and then
 * sends the message, while declining sends nothing.
 */
package com.brivovel.tiwang.chat.activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.chat.prefs.ChatQuota;

class SendFlagCallback implements DialogActionListener {
    final WorldChatActivity activity;

    SendFlagCallback(WorldChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(DialogHandle handle) {
        // The flag is written before sending, so it is stored even if the send then fails.
        ChatQuota.putValue(activity.activity, "key_hassend_chat", true);
        activity.sendChatMessage();
    }

    @Override
    public void onNegative(DialogHandle handle) {
    }
}
