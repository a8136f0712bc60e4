/*
 * Passes ArticlePageView's pull-to-refresh, load-more and item-action events on to
 * PYQListActivity, and stores the latest RefreshLayout on the activity. Refresh and load-more call
 * loadArticles unless the activity's canRefresh or hasNextPage flag blocks them; in that case the
 * spinner is closed here at once. The search type is read from the activity's static
 * curSearchType.
 */
package com.brivovel.tiwang.circle.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.view.ArticlePageView;

class ArticlePageListener implements ArticlePageView.EnjoyPageViewListener {
    final PYQListActivity activity;
    ArticlePageListener(PYQListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout, SearchType searchType) {
        // Stored before the branch so that both this method and loadArticles close the spinner on
        // the layout that raised the event.
        activity.refreshLayout = refreshLayout;
        if(!activity.canRefresh){
            if(activity.refreshLayout != null){
                activity.refreshLayout.finishRefresh(true);
            }
        }else{
            activity.loadArticles(false, true);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout, SearchType searchType) {
        activity.refreshLayout = refreshLayout;
        if(!activity.hasNextPage){
            if(activity.refreshLayout != null){
                activity.refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }else{
            activity.loadArticles(false, false);
        }
    }

    @Override
    public void onArticleAction(ArticleInfo article, int func, SearchType searchType) {
        activity.handleArticleEvent(searchType, article, func);
    }

    @Override
    public SearchType getSearchType() {
        return PYQListActivity.curSearchType;
    }
}
