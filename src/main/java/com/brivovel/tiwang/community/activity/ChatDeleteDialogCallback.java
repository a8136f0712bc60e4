/*
 * Confirms a delete from the long-press dialog. The chat captured at construction is removed from
 * the activity first, and then the long-press dialog is dismissed.
 */
package com.brivovel.tiwang.community.activity;

import com.brivovel.tiwang.chat.model.Chat;
import com.brivovel.tiwang.community.dialog.CmuDeleteDialogs;

class ChatDeleteDialogCallback implements CmuDeleteDialogs.DialogCallBack {
    final CmuChatActivity activity;
    final Chat chat;

    ChatDeleteDialogCallback(CmuChatActivity activity, Chat chat) {
        this.activity = activity;
        this.chat = chat;
    }

    @Override
    public void onConfirmed() {
        this.activity.removeChat(this.chat);
        this.activity.dismissLongPressDialog();
    }
}
