package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.circle.AuthorListInfo;

import java.util.List;

/**
 * Callback for the admin-list server call in AdminListActivity.
 * Success populates the list and hands it to the adapter;
 * failure shows an error toast and finishes the activity.
 */
class AdminListResultCallback implements ResponseCallback<List<AuthorListInfo>> {
    final AdminListActivity adminListActivity;

    AdminListResultCallback(AdminListActivity activity) {
        adminListActivity = activity;
    }

    @Override
    public void onSuccess(List<AuthorListInfo> authorListInfoList) {
        adminListActivity.dismissLoading();
        // admins is stored before setData, so row clicks index the same list the adapter shows.
        adminListActivity.admins = authorListInfoList;
        adminListActivity.adapter.setInfos(adminListActivity.admins);
    }

    @Override
    public void onFailed(String code, String msg) {
        adminListActivity.dismissLoading();
        adminListActivity.toast("请求异常，错误码：" + code + " 错误信息：" + msg);
        // Without the list the page has nothing to show, so failure closes it after the toast.
        adminListActivity.finish();
    }
}
