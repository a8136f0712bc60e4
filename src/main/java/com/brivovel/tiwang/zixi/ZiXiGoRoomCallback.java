/*
 * Positive-button handler for the occupied-seat alert shown by ZiXiUtil.showOccupiedDialog. It
 * opens the desk list for the building type and room number of the seat it was given.
 */
package com.brivovel.tiwang.zixi;

import android.app.Activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.control.zixishi.activity.ZXRoomDeskListActivity;
import com.brivovel.tiwang.control.zixishi.model.ZXSeat;

class ZiXiGoRoomCallback implements DialogActionListener {

    final Activity activity;
    final ZXSeat seat;

    ZiXiGoRoomCallback(Activity activity, ZXSeat seat) {
        this.activity = activity;
        this.seat = seat;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        // The target room comes from the seat captured at construction, not from any current
        // state.
        ZXRoomDeskListActivity.launch(activity, seat.getBuildingType(), seat.roomNum);
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {

    }
}
