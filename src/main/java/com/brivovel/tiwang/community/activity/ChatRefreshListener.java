package com.brivovel.tiwang.community.activity;

import com.scwang.smart.refresh.layout.a.f;
import com.scwang.smart.refresh.layout.c.h;

/**
 * a reloads with loadMore false; b loads newer chats with loadMore true. Both pass silent false.
 */
class ChatRefreshListener implements h {
    final CmuChatActivity activity;

    ChatRefreshListener(CmuChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(f refreshLayout) {
        this.activity.loadChats(refreshLayout, false, false);
    }

    @Override
    public void b(f refreshLayout) {
        // With no newer chats, no request is made; a null layout is tolerated.
        if (!this.activity.hasMoreNewer) {
            if (refreshLayout != null) {
                refreshLayout.j();
            }
        } else {
            this.activity.loadChats(refreshLayout, true, false);
        }
    }
}
