package com.brivovel.tiwang.community.view.article;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * onRefresh forwards pull-to-refresh and onLoadMore forwards load-more to the page's listener, with searchType read
 * at event time. Without a listener, nothing happens.
 */
class PageRefreshListener implements OnRefreshLoadMoreListener {
    final CmuArticlePageView pageView;

    PageRefreshListener(CmuArticlePageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if(pageView.pageListener != null){
            pageView.pageListener.onRefresh(refreshLayout, pageView.searchType);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if(pageView.pageListener != null){
            pageView.pageListener.onLoadMore(refreshLayout, pageView.searchType);
        }
    }
}
