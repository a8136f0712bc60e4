/*
 * Click handler for a desk's left seat. It passes that seat to the room screen's handleSeatClick,
 * which chooses between joining and showing the user.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import android.view.View;

/**
 * The left seat of a desk: an empty seat opens the join dialog, a taken one shows its user.
 */
class LeftSeatClickListener implements View.OnClickListener {
    final ZXRoomDeskListActivity.DeskListAdapter adapter;
    /**
     * The desk row whose leftSeat is read at click time, not when the listener is built.
     */
    final ZXRoomDeskListActivity.ZXDeskItem deskItem;

    LeftSeatClickListener(ZXRoomDeskListActivity.DeskListAdapter adapter, ZXRoomDeskListActivity.ZXDeskItem deskItem) {
        this.adapter = adapter;
        this.deskItem = deskItem;
    }

    @Override
    public void onClick(View v) {
        // The rows are inflated from the room screen, so the view's context is that screen.
        ((ZXRoomDeskListActivity) v.getContext()).handleSeatClick(deskItem.leftSeat);
    }
}
