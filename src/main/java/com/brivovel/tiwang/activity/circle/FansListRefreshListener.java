package com.brivovel.tiwang.activity.circle;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

class FansListRefreshListener implements OnRefreshLoadMoreListener {
    final FansListActivity activity;

    FansListRefreshListener(FansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // onRefresh() reloads no data; it only calls finishRefresh(true).
        refreshlayout.finishRefresh(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Once hasMore is false, finishLoadMore() is called and no request is made. Otherwise currentPage is
        // requested with this layout.
        if (!activity.hasMore) {
            if (refreshlayout != null) {
                refreshlayout.finishLoadMore();
            }
        } else {
            activity.loadData(refreshlayout);
        }
    }
}
