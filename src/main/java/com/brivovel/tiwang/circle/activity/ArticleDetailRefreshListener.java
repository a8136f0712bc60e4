package com.brivovel.tiwang.circle.activity;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Pull-up on the article screen loads the next page of comments; pull-down is disabled there.
 */
class ArticleDetailRefreshListener implements OnRefreshLoadMoreListener {
    ArticleDetailRefreshListener(ArticleDetailActivity this$0) {
        activity = this$0;
    }

    final ArticleDetailActivity activity;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        activity.loadComments(refreshLayout);
    }
}
