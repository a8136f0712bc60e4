/*
 * Connects the refresh layout to the article screen: pull-down finishes at once as a success, and
 * pull-up hands the layout to loadComments.
 */
package com.brivovel.tiwang.circle.activity;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Pull-up on the article screen loads the next page of comments; pull-down is disabled there.
 */
class ArticleDetailRefreshListener implements OnRefreshLoadMoreListener {
    ArticleDetailRefreshListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    final ArticleDetailActivity activity;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Nothing here ends the load-more state, so the layout is passed to loadComments to do
        // that.
        activity.loadComments(refreshLayout);
    }
}
