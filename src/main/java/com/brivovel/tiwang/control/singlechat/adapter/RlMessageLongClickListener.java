/*
 * Reports a long press on a message body to the adapter's callback as the selected chat, as
 * ImageMeLongClickListener does for images.
 */
package com.brivovel.tiwang.control.singlechat.adapter;

import android.view.View;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.control.singlechat.model.SChat;

class RlMessageLongClickListener implements View.OnLongClickListener {
    final SChat chat;
    final SChatListAdapter adapter;

    RlMessageLongClickListener(SChatListAdapter parent, SChat SChat) {
        adapter = parent;
        chat = SChat;
    }

    @Override
    public boolean onLongClick(View v) {
        LogUtil.debug(SChatListAdapter.logTag + "  rlMessageMe onLongClick=");

        if (adapter.callBack != null) {
            adapter.callBack.onChatSelected(chat);
        }
        // Returning false leaves the event unconsumed, so other handling of the long press can
        // still run.
        return false;
    }
}
