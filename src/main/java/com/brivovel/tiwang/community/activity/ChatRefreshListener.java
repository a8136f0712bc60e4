/*
 * Connects the pull-to-refresh layout to CmuChatActivity.loadChats, handing over the layout that
 * raised the gesture.
 */
package com.brivovel.tiwang.community.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * onRefresh reloads with loadMore false; onLoadMore loads newer chats with loadMore true. Both pass silent false.
 */
class ChatRefreshListener implements OnRefreshLoadMoreListener {
    final CmuChatActivity activity;

    ChatRefreshListener(CmuChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.activity.loadChats(refreshLayout, false, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // mHasMoreNew gates load-more; SendMessageCallback sets it to true after a successful
        // send. While it is false, the footer goes straight to no-more-data and no load starts.
        if (!this.activity.mHasMoreNew) {
            if (refreshLayout != null) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            this.activity.loadChats(refreshLayout, true, false);
        }
    }
}
