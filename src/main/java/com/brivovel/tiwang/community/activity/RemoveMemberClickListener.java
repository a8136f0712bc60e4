/*
 * Click handler for the remove control on a member row; it asks the adapter's activity to confirm
 * removing the user given at construction.
 */
package com.brivovel.tiwang.community.activity;

import android.view.View;

import com.brivovel.tiwang.community.model.CommunityUser;

class RemoveMemberClickListener implements View.OnClickListener {
    final CmuUserListActivity.UserListAdapter adapter;
    final CommunityUser user;

    RemoveMemberClickListener(CmuUserListActivity.UserListAdapter userListAdapter, CommunityUser communityUser) {
        this.adapter = userListAdapter;
        this.user = communityUser;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.confirmRemoveUser(user);
    }
}
