/*
 * Handles a tap on a conversation row's delete view. It looks up the row through the position the
 * swipe listener captured, passes its user id to the adapter's confirmDeleteHistory, then drops
 * the row from the list and refreshes it.
 */
package com.brivovel.tiwang.control.singlechat.adapter;

import android.view.View;

import com.brivovel.tiwang.control.singlechat.model.local.SConvType;
import com.brivovel.tiwang.core.storage.chat.ChatDao;

class DeleteConversationClickListener implements View.OnClickListener {
    final ConversationSwipeListener wrapper;

    DeleteConversationClickListener(ConversationSwipeListener listener) {
        wrapper = listener;
    }

    @Override
    public void onClick(View v) {
        // The position was captured when the row was bound, so it must still index the same entry
        // in convList when this runs.
        SConvType SConvType = wrapper.adapter.convList.get(wrapper.position);
        String id = SConvType.getConversation().getFromUserId();

        wrapper.adapter.confirmDeleteHistory(id);

        ChatDao dao = ChatDao.getInstance(wrapper.adapter.activity);
        dao.countConversations(id);
        // Removal happens in this same call, after confirmDeleteHistory returns;
        // notifyDataSetChanged redraws every row, and later rows shift up by one.
        wrapper.adapter.convList.remove(wrapper.position);
        wrapper.adapter.notifyDataSetChanged();
    }
}
