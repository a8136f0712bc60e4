package com.brivovel.tiwang.community.activity;

import com.scwang.smart.refresh.layout.a.f;
import com.scwang.smart.refresh.layout.c.h;

/**
 * Refresh and load-more listener for the comment list in the article detail.
 */
class ArticleRefreshListener implements h {
    final CmuArticleDetailActivity activity;

    ArticleRefreshListener(CmuArticleDetailActivity article) {
        this.activity = article;
    }

    @Override
    public void a(f refreshLayout) {
        refreshLayout.r(true);
    }

    // loads the next page of comments while more are available
    @Override
    public void b(f refreshLayout) {
        // When no more comments are known, no request is sent. When there are more, the layout is
        // passed to loadComments, so CommentsLoadCallback can finish it.
        if (!activity.hasMoreComments) {
            if (refreshLayout != null) {
                refreshLayout.j();
            }
        } else {
            activity.loadComments(refreshLayout);
        }
    }

}
