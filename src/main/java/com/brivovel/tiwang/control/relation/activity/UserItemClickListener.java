/*
 * Opens the profile of the user in the tapped row. It reads the user from the activity's userList
 * by position, the same list the adapter displays, so positions line up.
 */
package com.brivovel.tiwang.control.relation.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.control.relation.model.GuanXiUserInfo;

class UserItemClickListener implements AdapterView.OnItemClickListener {

    final GuanXiUserListActivity activity;

    UserItemClickListener(GuanXiUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GuanXiUserInfo userInfo = activity.userList.get(position);
        activity.openUserCenter(userInfo.getUserId());
    }
}
