/*
 * Opens the author center for a tapped row of the admin list, passing that admin's user id to
 * AuthorCenterActivity under the "search_user_id" extra.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.model.circle.AuthorListInfo;

/**
 * Row click: navigates to the {@link AuthorCenterActivity} for the tapped
 * admin.
 */
class AdminListItemClickListener implements AdapterView.OnItemClickListener {
    final AdminListActivity adminListActivity;

    AdminListItemClickListener(AdminListActivity activity) {
        adminListActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The row index is used directly on admins, so that list must match the adapter's rows;
        // the result callback sets both from the same list.
        AuthorListInfo user = adminListActivity.admins.get(index);
        Intent intent = new Intent(adminListActivity.activity, AuthorCenterActivity.class);
        intent.putExtra("search_user_id", user.getUserId());
        adminListActivity.startActivity(intent);
    }
}
