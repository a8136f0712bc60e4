/*
 * Click handler for the id code under a desk's left seat. It opens AuthorCenterActivity for the
 * seated user's id using the clicked view's context.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import android.view.View;

import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;

/**
 * The id code under the left seat opens the user center of whoever sits there; an empty seat
 * shows no id code and does nothing.
 */
class LeftIdCodeClickListener implements View.OnClickListener {
    /**
     * Both references are fixed at construction, so a row that is rebound to another desk needs a
     * new listener.
     */
    final ZXRoomDeskListActivity.DeskListAdapter adapter;
    final ZXRoomDeskListActivity.ZXDeskItem deskItem;

    LeftIdCodeClickListener(ZXRoomDeskListActivity.DeskListAdapter adapter, ZXRoomDeskListActivity.ZXDeskItem deskItem) {
        this.adapter = adapter;
        this.deskItem = deskItem;
    }

    @Override
    public void onClick(View v) {
        // Both the seat and its userInfo must be present; if either is null, the click does
        // nothing.
        if (deskItem.leftSeat != null && deskItem.leftSeat.getUserInfo() != null) {
            AuthorCenterActivity.launch(v.getContext(), deskItem.leftSeat.getUserInfo().getUserId());
        }
    }
}
