/*
 * Click listener for one message row; on click it passes its MessageInfo to the owning
 * MessageListAdapter's callback.
 */
package com.brivovel.tiwang.circle.adapter;

import android.view.View;

import com.brivovel.tiwang.circle.model.MessageInfo;

class ItemClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    final MessageInfo info;

    ItemClickListener(MessageListAdapter adapter, MessageInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The callback field is read when the click happens, not when the listener is built; a
        // null callback makes the click do nothing.
        if (adapter.callBack != null)
            adapter.callBack.onMessageClicked(info);
    }
}
