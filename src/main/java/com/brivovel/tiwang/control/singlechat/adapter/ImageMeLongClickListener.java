/*
 * Reports a long press on one of the user's own image messages to the adapter's callback as the
 * selected chat.
 */
package com.brivovel.tiwang.control.singlechat.adapter;

import android.view.View;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.control.singlechat.model.SChat;

class ImageMeLongClickListener implements View.OnLongClickListener {
    final SChat chat;
    final SChatListAdapter adapter;

    ImageMeLongClickListener(SChatListAdapter parent, SChat SChat) {
        adapter = parent;
        chat = SChat;
    }

    @Override
    public boolean onLongClick(View v) {
        LogUtil.debug(SChatListAdapter.logTag + "  ivImageMe onLongClick=");

        // The callback may be unset, and then the press is only logged.
        if (adapter.callBack != null) {
            adapter.callBack.onChatSelected(chat);
        }

        // Returning false leaves the long press unconsumed by this listener.
        return false;
    }
}
