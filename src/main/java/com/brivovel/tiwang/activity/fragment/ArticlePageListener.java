package com.brivovel.tiwang.activity.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.view.ArticlePageView;

class ArticlePageListener implements ArticlePageView.EnjoyPageViewListener {

    final ArticleListFragment owner;

    ArticlePageListener(ArticleListFragment af) {
        this.owner = af;
    }


    /**
     * Pull-down refresh.
     *
     * @param refreshlayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout, SearchType type) {
        owner.refreshLayout = refreshlayout;
        if (!owner.pendingLoad) {
            if (owner.refreshLayout != null) {
                owner.refreshLayout.finishRefresh(true);
            }
            return;
        }
        owner.loadData(false, true);
    }

    /**
     * Pull-up load more.
     *
     * @param refreshlayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout, SearchType type) {
        owner.refreshLayout = refreshlayout;
        if (!owner.needRefresh) {
            if (owner.refreshLayout != null) {
                owner.refreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        owner.loadData(false, false);
    }

    @Override
    public void onArticleAction(ArticleInfo item, int action, SearchType type) {
        owner.handleArticleEvent(type, item, action);
    }

    @Override
    public SearchType getSearchType() {
        return ArticleListFragment.searchType;
    }

}
