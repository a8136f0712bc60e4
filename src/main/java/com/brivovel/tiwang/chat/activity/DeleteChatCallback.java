/*
 * After the admin reason dialog returns, removes the chat captured at construction from the
 * activity and closes the dialog.
 */
package com.brivovel.tiwang.chat.activity;

import com.brivovel.tiwang.chat.model.Chat;
import com.brivovel.tiwang.ui.dialog.AdminReasonDialog;

class DeleteChatCallback implements AdminReasonDialog.DialogCallBack {
    final WorldChatActivity activity;
    /**
     * The chat captured when the dialog was set up; removal acts on this object.
     */
    final Chat chat;

    DeleteChatCallback(WorldChatActivity activity, Chat chat) {
        this.activity = activity;
        this.chat = chat;
    }

    @Override
    public void onReasonEntered(String deleteReason) {
        activity.removeChat(chat);
        activity.dismissDialog();
    }
}
