package com.brivovel.tiwang.control.singlechat.activity;

import com.scwang.smart.refresh.layout.a.f;
import com.scwang.smart.refresh.layout.c.h;

/**
 * a forwards to loadNewerChats and b to loadOlderChats, passing the refresh layout along.
 */
class ActivityRefreshListener implements h {
    final SMiChatActivity activity;

    ActivityRefreshListener(SMiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(f refreshLayout) {
        activity.loadNewerChats(refreshLayout);
    }

    @Override
    public void b(f refreshLayout) {
        activity.loadOlderChats(refreshLayout);
    }
}
