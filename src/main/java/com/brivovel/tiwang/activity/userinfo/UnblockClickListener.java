/*
 * Unblock button handler for one blacklist row. It keeps the row's BlackUser and, on click, asks
 * the BlackListActivity reached through the adapter to remove that user by name and id.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.view.View;

import com.brivovel.tiwang.model.userinfo.BlackUser;

/**
 * Click listener for unblock button.
 */
class UnblockClickListener implements View.OnClickListener {

    final BlackListActivity.ListAdapter listAdapter;
    final BlackUser blackUser;

    UnblockClickListener(BlackListActivity.ListAdapter listAdapter, BlackUser blackUser) {
        this.listAdapter = listAdapter;
        this.blackUser = blackUser;
    }

    @Override
    public void onClick(View v) {
        listAdapter.blackListActivity.removeFromBlacklist(blackUser.getName(), blackUser.getUserId());
    }
}
