/*
 * Opens the author center screen for the other user of one conversation row, using the adapter's
 * activity as the launch context.
 */
package com.brivovel.tiwang.control.singlechat.adapter;

import android.view.View;

import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.control.singlechat.model.SConversation;

class AuthorClickListener implements View.OnClickListener {
    final SConversation conversation;
    final SConvListAdapter adapter;

    AuthorClickListener(SConvListAdapter parent, SConversation SConversation) {
        adapter = parent;
        conversation = SConversation;
    }

    @Override
    public void onClick(View v) {
        // getFromUserId never returns null, so a conversation without a resolved id is launched
        // with an empty string.
        AuthorCenterActivity.launch(adapter.activity, conversation.getFromUserId());
    }
}
