/*
 * Opens the author page for a tapped blacklist row. It passes the row's user id as the
 * search_user_id extra to AuthorCenterActivity.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.model.userinfo.BlackUser;

/**
 * Click listener for blacklist items.
 */
class BlackUserItemClickListener implements AdapterView.OnItemClickListener {

    final BlackListActivity blackListActivity;

    BlackUserItemClickListener(BlackListActivity activity) {
        this.blackListActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes blackUsers directly, so the adapter must show that same list in the
        // same order.
        BlackUser user = blackListActivity.blackUsers.get(position);
        Intent intent = new Intent(blackListActivity.activity, AuthorCenterActivity.class);
        intent.putExtra("search_user_id", user.getUserId());
        blackListActivity.startActivity(intent);
    }
}
