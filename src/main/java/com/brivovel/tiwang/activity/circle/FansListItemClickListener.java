/*
 * Opens the user center for a tapped row of FansListActivity, passing the tapped user's id to
 * AuthorCenterActivity as the "search_user_id" extra.
 */
package com.brivovel.tiwang.activity.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.model.circle.AuthorListInfo;

class FansListItemClickListener implements AdapterView.OnItemClickListener {
    final FansListActivity activity;

    FansListItemClickListener(FansListActivity activity) {
        this.activity = activity;
    }

    /**
     * Clicks are ignored until a page has loaded. The position indexes loadedResult, whose list is
     * the same one the adapter shows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击列表，可进入查看个人信息
        if (activity.loadedResult == null || CollectionUtil.isEmpty(activity.loadedResult.getUserInfoList())) {
            return;
        }
        // With 15 users loaded, a tap on row 12 opens the user at index 12 of the accumulated
        // list, which came in with page 2.
        AuthorListInfo listInfo = activity.loadedResult.getUserInfoList().get(position);
        Intent intent = new Intent(activity.activity, AuthorCenterActivity.class);
        intent.putExtra("search_user_id", listInfo.getUserId());
        activity.startActivity(intent);
    }
}
