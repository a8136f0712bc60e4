/*
 * Restarts a session after show or a long pause. It stores the fresh seat and sets the counting
 * baseline to the server time. When the phone clock differs by more than 60 seconds it shows both
 * times. It then finishes a session that has already ended or starts the timer ticks; a failed
 * lookup closes the view.
 */
package com.brivovel.tiwang.control.zixishi.view;

import app.ntp.time.DateUtil;
import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.control.zixishi.model.ZXSeat;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

class SeatRefreshCallback implements ResponseCallback<ZXSeat> {
    final ZXEarnExpDialogView view;

    SeatRefreshCallback(ZXEarnExpDialogView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(ZXSeat data) {
        view.callBack.setLoading(false);
        view.seat = data;

        long nowTime = FirstTimeUtil.getLatestTimeServer();
        // The baseline moves to server time, so pending points are counted from this response
        // onward.
        view.setBeginTime(nowTime, "服务器最近时间");

        long nowPhoneTime = System.currentTimeMillis();
        long phoneDif = Math.abs(nowPhoneTime - nowTime) / 1000;
        // For example, a phone 90 seconds fast gives phoneDif 90, and both times are written to
        // errorTimeText.
        if (phoneDif > 60) {
            String timeDif = "开始：" + DateUtil.formatCompactTime(nowTime) + "；手机时间：" + DateUtil.formatCompactTime(nowPhoneTime);
            view.errorTimeText.setText(timeDif);
        }

        view.isOver = view.checkSeatOver(data, nowTime);

        if (view.isOver) {
            view.finishEarning();
        } else {
            // Starts the 101 refresh and 102 title loops, which then reschedule themselves.
            view.handler.sendEmptyMessage(101);
            view.handler.sendEmptyMessage(102);
        }
    }

    @Override
    public void onFailed(String errorCode, String message) {
        view.callBack.setLoading(false);

        ToastUtils.showLongToast(view.activity, "座位信息加载失败，错误码：" + errorCode + " " + message);

        // Without seat data the view cannot count, so it is closed.
        view.dismiss();
    }
}
