/*
 * Receives the user's own seat after the jump prompt is confirmed. It then switches the open desk
 * screen to that seat's building and room and reloads it.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.control.zixishi.model.ZXBuildingType;
import com.brivovel.tiwang.control.zixishi.model.ZXSeat;

class MySeatInfoCallback implements ResponseCallback<ZXSeat> {
    final ExitRoomCallback exitCallback;

    MySeatInfoCallback(ExitRoomCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    @Override
    public void onSuccess(ZXSeat mySeat) {
        exitCallback.activity.dismissLoading();
        // A null seat only hides the loading indicator, and the screen stays on the current room.
        if (mySeat != null) {
            exitCallback.activity.roomNumber = mySeat.getRoomNum();
            exitCallback.activity.buildingType = ZXBuildingType.valueOf(mySeat.getBuildingType());
            // refreshRoomView builds the title and slots from roomNumber and buildingType, so both
            // must be assigned before this call.
            exitCallback.activity.refreshRoomView();
            exitCallback.activity.toast("已进入我的自习室");
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        exitCallback.activity.dismissLoading();
        exitCallback.activity.toast("获取我的仔细室信息失败，错误码：" + code);
    }
}
