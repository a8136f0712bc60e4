package com.brivovel.tiwang.activity.circle;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.model.circle.UserListResult;

import app.update.callback.ResponseCallback;

class FollowListCallback implements ResponseCallback<UserListResult> {
    final FansListActivity activity;
    final RefreshLayout refreshLayout;

    FollowListCallback(FansListActivity activity, RefreshLayout refreshLayout) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Both outcomes dismiss loading and call finishLoadMore() when a layout was given. A failure shows the
     * error code and message and leaves currentPage as it was, so the next load asks for the same
     * page again.
     */
    @Override
    public void onSuccess(UserListResult apiResult) {
        activity.dismissLoading();
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
        activity.onDataLoaded(apiResult, refreshLayout);
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        activity.dismissLoading();
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
        activity.toast("请求异常，错误码：" + errCode + " 错误信息：" + errMsg);
    }
}
