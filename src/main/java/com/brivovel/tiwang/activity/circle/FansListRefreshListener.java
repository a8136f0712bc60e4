package com.brivovel.tiwang.activity.circle;

import com.scwang.smart.refresh.layout.a.f;
import com.scwang.smart.refresh.layout.c.h;

class FansListRefreshListener implements h {
    final FansListActivity activity;

    FansListRefreshListener(FansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(f refreshlayout) {
        // a() reloads no data; it only calls r(true).
        refreshlayout.r(true);
    }

    @Override
    public void b(f refreshlayout) {
        // Once hasMore is false, g() is called and no request is made. Otherwise currentPage is
        // requested with this layout.
        if (!activity.hasMore) {
            if (refreshlayout != null) {
                refreshlayout.g();
            }
        } else {
            activity.loadData(refreshlayout);
        }
    }
}
