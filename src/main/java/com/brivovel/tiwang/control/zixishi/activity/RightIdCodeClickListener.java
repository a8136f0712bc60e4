/*
 * Click handler for the id code under a desk's right seat. It opens AuthorCenterActivity for the
 * seated user's id using the clicked view's context.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import android.view.View;

import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;

/**
 * The id code under the right seat opens the user center of whoever sits there; an empty seat
 * shows no id code and does nothing.
 */
class RightIdCodeClickListener implements View.OnClickListener {
    final ZXRoomDeskListActivity.DeskListAdapter adapter;
    /**
     * Held for the whole life of the listener; the desk's rightSeat is read again on every click.
     */
    final ZXRoomDeskListActivity.ZXDeskItem deskItem;

    RightIdCodeClickListener(ZXRoomDeskListActivity.DeskListAdapter adapter, ZXRoomDeskListActivity.ZXDeskItem deskItem) {
        this.adapter = adapter;
        this.deskItem = deskItem;
    }

    @Override
    public void onClick(View v) {
        // Both the seat and its userInfo must be present; if either is null, the click does
        // nothing.
        if (deskItem.rightSeat != null && deskItem.rightSeat.getUserInfo() != null) {
            AuthorCenterActivity.launch(v.getContext(), deskItem.rightSeat.getUserInfo().getUserId());
        }
    }
}
