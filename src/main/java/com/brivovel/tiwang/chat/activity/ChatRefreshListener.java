package com.brivovel.tiwang.chat.activity;

import com.scwang.smart.refresh.layout.a.f;
import com.scwang.smart.refresh.layout.c.h;

/**
 * a reloads visibly with isReqNew false. b requests with isReqNew true only while hasMore;
 * otherwise it calls j without any request.
 */
class ChatRefreshListener implements h {
    final WorldChatActivity activity;

    ChatRefreshListener(WorldChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(f refreshLayout) {
        activity.requestChats(refreshLayout, false, false);
    }

    @Override
    public void b(f refreshLayout) {
        if (!activity.hasMore) {
            if (refreshLayout != null)
                refreshLayout.j();
        } else {
            activity.requestChats(refreshLayout, true, false);
        }
    }
}
