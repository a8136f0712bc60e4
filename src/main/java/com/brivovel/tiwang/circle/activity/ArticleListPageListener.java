/*
 * Connects pull gestures from ArticlePageView to ArticleListActivity. Each gesture first stores
 * the layout in mRefreshLayout. It then either reloads through reloadCurrent or closes the
 * indicator at once when the activity's isRefresh or isLoadMore flag is off. onRefresh and
 * onLoadMore ignore their searchType argument, and getSearchType always reports the static
 * curSearchType.
 */
package com.brivovel.tiwang.circle.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.view.ArticlePageView;

class ArticleListPageListener implements ArticlePageView.EnjoyPageViewListener {

    final ArticleListActivity activity;

    ArticleListPageListener(ArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout, SearchType searchType) {
        activity.mRefreshLayout = refreshLayout;
        // With isRefresh off, the refresh is finished as successful without issuing any reload.
        if (!activity.isRefresh) {
            if (activity.mRefreshLayout != null){
                activity.mRefreshLayout.finishRefresh(true);
            }
        } else {
            activity.reloadCurrent(false, true);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout, SearchType searchType) {
        activity.mRefreshLayout = refreshLayout;
        if (!activity.isLoadMore) {
            if (activity.mRefreshLayout != null){
                activity.mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            activity.reloadCurrent(false, false);
        }
    }

    @Override
    public void onArticleAction(ArticleInfo article, int action, SearchType searchType) {
        activity.onArticleChanged(searchType, article, action);
    }

    @Override
    public SearchType getSearchType() {
        return ArticleListActivity.curSearchType;
    }
}
