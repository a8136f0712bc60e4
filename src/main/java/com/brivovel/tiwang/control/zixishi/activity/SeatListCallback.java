/*
 * Applies a fetched seat list to the desk screen. On success it rebuilds the 30 empty slots,
 * merges the server seats into them, then hides loading. On failure it hides loading and shows the
 * error code.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.control.zixishi.model.ZXSeat;

import java.util.List;

class SeatListCallback implements ResponseCallback<List<ZXSeat>> {
    final ZXRoomDeskListActivity activity;

    SeatListCallback(ZXRoomDeskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ZXSeat> data) {
        // Fresh slots are needed because applySeatList writes occupant data into the existing ones
        // and never clears them.
        activity.createSeatSlots();
        activity.applySeatList(data);
        activity.dismissLoading();
    }

    @Override
    public void onFailed(String errCode, String message) {
        activity.dismissLoading();
        activity.toast("座位列表加载失败，错误码：" + errCode);
    }
}
