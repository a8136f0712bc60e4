/*
 * Receives a seat lookup for the seat info dialog. Success clears loading, stores the returned
 * seat on the dialog and displays it. Failure clears loading and shows the error code and message.
 */
package com.brivovel.tiwang.control.zixishi.view;

import android.app.Activity;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.control.zixishi.model.ZXSeat;

class SeatInfoLoadCallback implements ResponseCallback<ZXSeat> {
    final SeatInfoDialogHelper.SeatInfoDialog dialog;
    final SeatInfoDialogHelper.DialogCallBack callBack;
    final Activity activity;

    SeatInfoLoadCallback(SeatInfoDialogHelper.SeatInfoDialog dialog, SeatInfoDialogHelper.DialogCallBack callBack, Activity activity) {
        this.dialog = dialog;
        this.callBack = callBack;
        this.activity = activity;
    }

    @Override
    public void onSuccess(ZXSeat data) {
        callBack.onLoadingChanged(false);
        // The dialog keeps the returned seat as its current one before it is displayed.
        dialog.seat = data;
        dialog.showSeatInfo(data, true);
    }

    @Override
    public void onFailed(String errorCode, String message) {
        // Loading is cleared on both paths, so the indicator never stays on after a response.
        callBack.onLoadingChanged(false);

        ToastUtils.showLongToast(activity, "座位信息加载失败，错误码：" + errorCode + " " + message);
    }
}
