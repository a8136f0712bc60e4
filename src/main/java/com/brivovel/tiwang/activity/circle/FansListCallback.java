/*
 * Receives a page of the fans list for FansListActivity. Both outcomes dismiss the loading
 * indicator and finish the footer's load-more when a layout was passed (it is null for the first
 * load); success then hands the page to onDataLoaded, while failure only shows a toast with the
 * error code and message, leaving currentPage unchanged.
 */
package com.brivovel.tiwang.activity.circle;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.model.circle.UserListResult;

import app.update.callback.ResponseCallback;

class FansListCallback implements ResponseCallback<UserListResult> {
    final FansListActivity activity;
    final RefreshLayout refreshLayout;

    FansListCallback(FansListActivity activity, RefreshLayout refreshLayout) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
    }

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
