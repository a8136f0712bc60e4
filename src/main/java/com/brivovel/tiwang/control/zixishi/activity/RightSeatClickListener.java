/*
 * Click handler for a desk's right seat. It passes that seat to the room screen's handleSeatClick,
 * which chooses between joining and showing the user.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import android.view.View;

/**
 * The right seat of a desk: an empty seat opens the join dialog, a taken one shows its user.
 */
class RightSeatClickListener implements View.OnClickListener {
    final ZXRoomDeskListActivity.DeskListAdapter adapter;
    /**
     * The desk row whose rightSeat is read at click time, so later changes to the row are seen.
     */
    final ZXRoomDeskListActivity.ZXDeskItem deskItem;

    RightSeatClickListener(ZXRoomDeskListActivity.DeskListAdapter adapter, ZXRoomDeskListActivity.ZXDeskItem deskItem) {
        this.adapter = adapter;
        this.deskItem = deskItem;
    }

    @Override
    public void onClick(View v) {
        // The rows are inflated from the room screen, so the view's context is that screen.
        ((ZXRoomDeskListActivity) v.getContext()).handleSeatClick(deskItem.rightSeat);
    }
}
