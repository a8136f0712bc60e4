/*
 * Reports the result of removing a member in CmuUserListActivity and reloads the member list
 * afterwards.
 */
package com.brivovel.tiwang.community.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.community.model.CommunityUser;

class RemoveMemberCallback implements ResponseCallback<Boolean> {
    final CommunityUser user;
    final CmuUserListActivity activity;

    RemoveMemberCallback(CmuUserListActivity userList, CommunityUser communityUser) {
        this.activity = userList;
        this.user = communityUser;
    }

    @Override
    public void onSuccess(Boolean data) {
        if (data) {
            activity.showToast(user.getName() + "已被成功移出群聊");
        } else {
            activity.showToast("移除失败");
        }
        // The list is reloaded whether the server answered true or false, but not on a failed
        // request, which only shows a toast.
        activity.loadUsers();
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        activity.toast("移除失败，错误码：" + errCode + " " + errMsg);
    }
}
