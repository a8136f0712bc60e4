package com.brivovel.tiwang.chat.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * onRefresh reloads visibly with isReqNew false. onLoadMore requests with isReqNew true only while hasMore;
 * otherwise it calls j without any request.
 */
class ChatRefreshListener implements OnRefreshLoadMoreListener {
    final WorldChatActivity activity;

    ChatRefreshListener(WorldChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.requestChats(refreshLayout, false, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!activity.hasMore) {
            if (refreshLayout != null)
                refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            activity.requestChats(refreshLayout, true, false);
        }
    }
}
