/*
 * Receives a fetched user list and hands it to the list activity's adapter, keeping the adapter's
 * current delete mode; on failure it shows a toast with the error code. Both paths dismiss the
 * loading indicator.
 */
package com.brivovel.tiwang.community.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.community.model.CommunityUser;

import java.util.List;

class UserListCallback implements ResponseCallback<List<CommunityUser>> {
    final CmuUserListActivity activity;

    UserListCallback(CmuUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<CommunityUser> users) {
        this.activity.adapter.setUsers(users, this.activity.adapter.deleteMode);
        this.activity.dismissLoading();
    }

    @Override
    public void onFailed(String code, String msg) {
        this.activity.toast("用户列表获取失败，错误码：" + code);
        this.activity.dismissLoading();
    }
}
