package com.brivovel.tiwang.circle.activity;

import com.scwang.smart.refresh.layout.a.f;
import com.scwang.smart.refresh.layout.c.h;

class HeJiDetailRefreshHandler implements  h{
    final ActivityHeJiDetail activity;

    HeJiDetailRefreshHandler(ActivityHeJiDetail activity){
        this.activity=activity;
    }
    @Override
    public void a(f refreshLayout) {
        refreshLayout.r(true);
    }

    @Override
    public void b(f refreshLayout) {
        // The layout is stored first so loadArticles can finish this load-more on it.
        activity.refreshController=refreshLayout;
        activity.loadArticles();
    }
}
