/*
 * Passes a chat chosen in the chat list adapter straight to the activity, which opens the
 * long-press menu for that chat.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import com.brivovel.tiwang.control.singlechat.adapter.SChatListAdapter;
import com.brivovel.tiwang.control.singlechat.model.SChat;

class SChatItemCallback implements SChatListAdapter.SchatListAdapterCallBack {
    final SChatActivity activity;

    SChatItemCallback(SChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatSelected(SChat item) {
        activity.showLongPressMenu(item);
    }
}
