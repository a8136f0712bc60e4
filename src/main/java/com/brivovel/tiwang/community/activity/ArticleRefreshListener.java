/*
 * Handles the pull-to-refresh and load-more gestures on the article detail screen. Comments are
 * paged through the activity's loadComments only while its hasMoreComments flag is set.
 */
package com.brivovel.tiwang.community.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

class ArticleRefreshListener implements OnRefreshLoadMoreListener {
    final CmuArticleDetailActivity activity;

    ArticleRefreshListener(CmuArticleDetailActivity article) {
        this.activity = article;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads nothing; it only ends the refresh animation as successful.
        refreshLayout.finishRefresh(true);
    }

    // loads the next page of comments while more are available
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!activity.hasMoreComments) {
            // Once hasMoreComments is false, the footer is switched to its no-more-data state and
            // no request is made.
            if (refreshLayout != null) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            activity.loadComments(refreshLayout);
        }
    }

}
