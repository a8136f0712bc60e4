/*
 * Pull-to-refresh and load-more listener for the user article list. Both paths first store the
 * layout in refreshLayer so the reply callbacks can finish the matching gesture. Refresh reloads
 * only once topLoaded is set, and load-more asks for the next page only while hasNext holds.
 */
package com.brivovel.tiwang.circle.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

class ArticleListRefreshListener implements OnRefreshLoadMoreListener {
    ArticleListRefreshListener(UserArticleListActivity activity) {
        this.activity = activity;
    }

    final UserArticleListActivity activity;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //刷新
        activity.refreshLayer = refreshLayout;
        if (activity.topLoaded){
            activity.loadData(true);
        } else {
            // Before topLoaded is set, the gesture is ended as a success without sending any
            // request.
            if (activity.refreshLayer != null) activity.refreshLayer.finishRefresh(
                    true);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        //加载更多
        activity.refreshLayer = refreshLayout;
        //没有更多数据时直接结束加载
        if (!activity.hasNext){
            if (activity.refreshLayer != null) activity.refreshLayer.finishLoadMoreWithNoMoreData();
            return;
        }
        activity.loadData(false);
    }
}
