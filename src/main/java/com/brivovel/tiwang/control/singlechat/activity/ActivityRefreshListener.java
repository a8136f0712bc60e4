/*
 * Bridges the refresh layout's pull-down and pull-up gestures to the chat screen's two loading
 * methods.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * onRefresh forwards to loadNewerChats and onLoadMore to loadOlderChats, passing the refresh layout along.
 */
class ActivityRefreshListener implements OnRefreshLoadMoreListener {
    final SMiChatActivity activity;

    ActivityRefreshListener(SMiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // ChatMessageHandler also calls loadNewerChats with null for timed and one-off loads, so
        // that method must accept a missing layout.
        activity.loadNewerChats(refreshLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        activity.loadOlderChats(refreshLayout);
    }
}
