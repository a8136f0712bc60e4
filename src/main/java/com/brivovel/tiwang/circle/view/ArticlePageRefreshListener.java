package com.brivovel.tiwang.circle.view;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * onRefresh forwards to onRefresh and onLoadMore to onLoadMore, both with the page's current searchType. With no
 * listener set, neither does anything.
 */
class ArticlePageRefreshListener implements OnRefreshLoadMoreListener {
    final ArticlePageView pageView;

    ArticlePageRefreshListener(ArticlePageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (pageView.listener != null) {
            pageView.listener.onRefresh(refreshLayout, pageView.searchType);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (pageView.listener != null) {
            pageView.listener.onLoadMore(refreshLayout, pageView.searchType);
        }
    }
}
