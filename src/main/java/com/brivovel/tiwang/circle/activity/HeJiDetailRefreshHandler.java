/*
 * Pull-to-refresh on the HeJi detail screen ends at once as a success without reloading. Load-more
 * stores the layout in the activity's refreshController and then calls loadArticles, so the layout
 * is already set when loading starts.
 */
package com.brivovel.tiwang.circle.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

class HeJiDetailRefreshHandler implements OnRefreshLoadMoreListener {
    final ActivityHeJiDetail activity;

    HeJiDetailRefreshHandler(ActivityHeJiDetail activity){
        this.activity=activity;
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        activity.refreshController=refreshLayout;
        activity.loadArticles();
    }
}
