/*
 * Opens the author center screen for a tapped row in the user list and passes that user's id under
 * the search_user_id extra.
 */
package com.brivovel.tiwang.community.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.community.model.CommunityUser;

class UserItemClickListener implements AdapterView.OnItemClickListener {

    final CmuUserListActivity activity;

    UserItemClickListener(CmuUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes the adapter's users list directly, so that list must match the
        // rows on screen.
        CommunityUser user = this.activity.adapter.users.get(position);
        Intent intent = new Intent(this.activity.activity, AuthorCenterActivity.class);
        intent.putExtra("search_user_id", user.getUserId());
        this.activity.activity.startActivity(intent);
    }
}
