/*
 * Handles the reply to a seat lookup started from the home screen: the loading indicator is
 * dismissed either way, and a returned seat opens the desk list for its building type and room
 * number.
 */
package com.brivovel.tiwang.activity;

import com.brivovel.tiwang.control.zixishi.activity.ZXRoomDeskListActivity;
import com.brivovel.tiwang.control.zixishi.model.ZXSeat;

import app.update.callback.ResponseCallback;

class ZXSeatCallback implements ResponseCallback<ZXSeat> {

    private final HomeActivity activity;

    ZXSeatCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ZXSeat seat) {
        activity.dismissLoading();
        if (seat != null) {
            ZXRoomDeskListActivity.launch(activity.activity, seat.getBuildingType(), seat.getRoomNum());
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        activity.dismissLoading();
    }
}
