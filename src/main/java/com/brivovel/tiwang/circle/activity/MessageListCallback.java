/*
 * Relays the outcome of a message list request back to MessageListActivity, keeping the refresh
 * layout of the gesture that started it, if any.
 */
package com.brivovel.tiwang.circle.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.circle.model.MessageResult;
import app.update.callback.ResponseCallback;

/**
 * Handles a message list load. Both outcomes dismiss loading and call finishLoadMore() on refreshLayout, which
 * may be null.
 */
class MessageListCallback  implements ResponseCallback<MessageResult> {
    final MessageListActivity activity;
    final RefreshLayout refreshLayout;

    MessageListCallback(MessageListActivity activity, RefreshLayout refreshLayout){
        this.activity=activity;
        this.refreshLayout=refreshLayout;
    }
    @Override
    public void onSuccess(MessageResult result) {
        activity.dismissLoading();
        // The layout is null when the request did not come from a load-more gesture.
        if (refreshLayout!=null){
            refreshLayout.finishLoadMore();
        }
        // The result and layout go on to onMessagesLoaded after the load-more state has already
        // been ended.
        activity.onMessagesLoaded(result,refreshLayout);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        activity.dismissLoading();
        if (refreshLayout!=null){
            refreshLayout.finishLoadMore();
        }
        // On failure the list is left unchanged, and only a toast with the server's code and
        // message is shown.
        activity.toast("获取消息列表异常，错误码：" + errorCode + " 错误信息：" + errorMsg);
    }
}
