/*
 * Pull-to-refresh and load-more listener for ActivityHJSelectArticle. Each gesture first stores
 * its RefreshLayout in pendingRefresh, so the request callback can finish it later. A refresh
 * reloads only when refreshedFromTop is set, and otherwise ends at once as successful. Load-more
 * fetches the next page only while hasNext is true, and otherwise marks the list as having no more
 * data.
 */
package com.brivovel.tiwang.circle.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

class HJSelectArticleRefreshListener implements OnRefreshLoadMoreListener {
    final ActivityHJSelectArticle activity;
    HJSelectArticleRefreshListener(ActivityHJSelectArticle activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        this.activity.pendingRefresh = refreshLayout;

        if (!this.activity.refreshedFromTop) {

            if (this.activity.pendingRefresh != null) {
                this.activity.pendingRefresh.finishRefresh(true);
            }
        } else {
            this.activity.loadArticles(true);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        this.activity.pendingRefresh = refreshLayout;
        if (!this.activity.hasNext) {

            if (this.activity.pendingRefresh != null) {
                this.activity.pendingRefresh.finishLoadMoreWithNoMoreData();
            }
        } else {
            this.activity.loadArticles(false);
        }
    }
}
