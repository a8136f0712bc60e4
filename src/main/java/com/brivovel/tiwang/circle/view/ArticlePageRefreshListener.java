package com.brivovel.tiwang.circle.view;

import com.scwang.smart.refresh.layout.a.f;
import com.scwang.smart.refresh.layout.c.h;

/**
 * a forwards to onRefresh and b to onLoadMore, both with the page's current searchType. With no
 * listener set, neither does anything.
 */
class ArticlePageRefreshListener implements h{
    final ArticlePageView pageView;

    ArticlePageRefreshListener(ArticlePageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void a(f refreshLayout) {
        if (pageView.listener != null) {
            pageView.listener.onRefresh(refreshLayout, pageView.searchType);
        }
    }

    @Override
    public void b(f refreshLayout) {
        if (pageView.listener != null) {
            pageView.listener.onLoadMore(refreshLayout, pageView.searchType);
        }
    }
}
