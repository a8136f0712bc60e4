/*
 * Lets the community creator remove a member by long-pressing their row. Returning true consumes
 * the press only when the removal prompt is shown. For anyone else, false lets the event pass on.
 */
package com.brivovel.tiwang.community.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.community.model.CommunityUser;

/** 用户列表项长按监听。 */
class CmuUserLongClickListener implements AdapterView.OnItemLongClickListener {
    final CmuUserListActivity activity;
    CmuUserLongClickListener(CmuUserListActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        CommunityUser user = activity.adapter.users.get(position);
        if (activity.community.isCreater()) {
            activity.confirmRemoveUser(user);
            return true;
        }
        return false;
    }
}
