package com.brivovel.tiwang.circle.activity;

import com.scwang.smart.refresh.layout.a.f;
import com.scwang.smart.refresh.layout.c.h;

class MessageListRefreshHandler implements  h{
    final MessageListActivity activity;
    MessageListRefreshHandler(MessageListActivity activity){
        this.activity=activity;
    }

    @Override
    public void a(f refreshLayout) {
        refreshLayout.r(true);
    }

    /**
     * isPyq picks which has-more flag applies, pyqHasMore or xxqHasMore. When that flag is false,
     * the load ends with g() and nothing is requested.
     */
    @Override
    public void b(f refreshLayout) {
        // tabs 1 to 3 load no further pages
        if ((activity.isPyq&&!activity.pyqHasMore)||(!activity.isPyq&&!activity.xxqHasMore)||MessageListActivity.navPosition==3||MessageListActivity.navPosition==2||MessageListActivity.navPosition==1){
            if (refreshLayout!=null){
                refreshLayout.g();
            }
            return;
        }
        activity.loadMessages(MessageListActivity.navPosition,refreshLayout);
    }
}
