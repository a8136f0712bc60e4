/*
 * Forwards a tap on a room-list row to ZXBulidRoomListActivity.openRoomDesks using the row
 * position; the view and id arguments are ignored.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import android.view.View;
import android.widget.AdapterView;

class RoomListItemClickListener implements AdapterView.OnItemClickListener {
    final ZXBulidRoomListActivity activity;

    RoomListItemClickListener(ZXBulidRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openRoomDesks(position);
    }
}
