/*
 * Adapts CmuArticlePageView events to CmuDetailActivity. Refresh and load-more each first store
 * the layout on the activity. Each then either ends the gesture at once or calls loadCurrentTab,
 * whose second argument is true for refresh and false for load-more. Article changes are forwarded
 * to the activity's result lists, and the community is read from the activity on demand.
 */
package com.brivovel.tiwang.community.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.community.view.article.CmuArticlePageView;

class ArticleListListener implements CmuArticlePageView.EnjoyPageViewListener {
    final CmuDetailActivity activity;

    ArticleListListener(CmuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout, SearchType type) {
        // Stored before the check so refreshLayout always names the layout that raised the latest
        // gesture.
        this.activity.refreshLayout = refreshLayout;
        // Until canRefresh is set (by a successful refresh in ArticleListCallback), refresh
        // only calls finishRefresh(true) and sends no request.
        if (!this.activity.canRefresh) {
            if (this.activity.refreshLayout != null) {
                this.activity.refreshLayout.finishRefresh(true);
            }
        } else {
            this.activity.loadCurrentTab(false, true);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout, SearchType type) {
        this.activity.refreshLayout = refreshLayout;
        // hasNextPage mirrors hasNext of the last load-more, so load-more stops once the server
        // reports no next page.
        if (!this.activity.hasNextPage) {
            if (this.activity.refreshLayout != null) {
                this.activity.refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            this.activity.loadCurrentTab(false, false);
        }
    }

    @Override
    public void onArticleChanged(ArticleInfo article, boolean isAdd, SearchType type) {
        // The article, isAdd and the tab type are passed through unchanged to
        // removeArticleFromResults.
        this.activity.removeArticleFromResults(type, article, isAdd);
    }

    @Override
    public CommunityInfo getCommunityInfo() {
        // Read on each call, so the view sees the communityInfo that DetailInfoCallback last
        // stored, not a copy taken when the listener was built.
        return this.activity.communityInfo;
    }
}
