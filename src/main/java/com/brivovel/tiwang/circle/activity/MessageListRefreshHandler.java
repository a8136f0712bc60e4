package com.brivovel.tiwang.circle.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

class MessageListRefreshHandler implements OnRefreshLoadMoreListener {
    final MessageListActivity activity;
    MessageListRefreshHandler(MessageListActivity activity){
        this.activity=activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(true);
    }

    /**
     * isPyq picks which has-more flag applies, pyqHasMore or xxqHasMore. When that flag is false,
     * the load ends with finishLoadMore() and nothing is requested.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // tabs 1 to 3 load no further pages
        if ((activity.isPyq&&!activity.pyqHasMore)||(!activity.isPyq&&!activity.xxqHasMore)||MessageListActivity.navPosition==3||MessageListActivity.navPosition==2||MessageListActivity.navPosition==1){
            if (refreshLayout!=null){
                refreshLayout.finishLoadMore();
            }
            return;
        }
        activity.loadMessages(MessageListActivity.navPosition,refreshLayout);
    }
}
