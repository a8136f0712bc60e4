package com.brivovel.tiwang.circle.activity;

import com.scwang.smart.refresh.layout.a.f;
import com.scwang.smart.refresh.layout.c.h;

class HJSelectArticleRefreshListener implements h {
    final ActivityHJSelectArticle activity;
    HJSelectArticleRefreshListener(ActivityHJSelectArticle activity) {
        this.activity = activity;
    }

    @Override
    public void a(f refreshLayout) {

        // The layout is kept so that the load callbacks can report back to it later.
        this.activity.pendingRefresh = refreshLayout;

        if (!this.activity.refreshedFromTop) {

            if (this.activity.pendingRefresh != null) {
                this.activity.pendingRefresh.r(true);
            }
        } else {
            // A load is started only when refreshedFromTop is set.
            this.activity.loadArticles(true);
        }
    }

    @Override
    public void b(f refreshLayout) {

        this.activity.pendingRefresh = refreshLayout;
        if (!this.activity.hasNext) {

            if (this.activity.pendingRefresh != null) {
                this.activity.pendingRefresh.j();
            }
        } else {
            // More articles load only while hasNext is true.
            this.activity.loadArticles(false);
        }
    }
}
