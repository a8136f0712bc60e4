/*
 * Adapter callback for SMiChatActivity: when the chat list adapter reports a selected chat, the
 * activity shows its long-press dialog for that chat.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import com.brivovel.tiwang.control.singlechat.adapter.SChatListAdapter;
import com.brivovel.tiwang.control.singlechat.model.SChat;

class MiChatItemCallback implements SChatListAdapter.SchatListAdapterCallBack{
    final SMiChatActivity activity;

    MiChatItemCallback(SMiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatSelected(SChat chats) {
        activity.showLongPressDialog(chats);
    }
}
