/*
 * Connects the refresh layout's gestures to SChatActivity. Pull-down calls refreshChats with both
 * flags false while loadingFirstPage is true, otherwise reads from the database. Load-more calls
 * refreshChats with the second flag true.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.ntp.time.LogUtils;

class SChatRefreshListener implements OnRefreshLoadMoreListener {
    final SChatActivity activity;

    SChatRefreshListener(SChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtils.error(activity.tag + " smartRefreshLayout onRefresh hasServerChat=" + activity.loadingFirstPage);
        if (activity.loadingFirstPage) {
            activity.refreshChats(refreshLayout, false, false);
        } else {
            activity.loadChatsFromDb();
            // No request is made here, so no response callback will close the indicator;
            // finishRefresh is called directly.
            activity.finishRefresh(refreshLayout, false);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        LogUtils.error(activity.tag + " smartRefreshLayout onLoadMore hasServerChat=" + activity.loadingFirstPage);
        activity.refreshChats(refreshLayout, true, false);
    }
}
