/*
 * Settles experience after a seat reload that a full batch or the session end triggered. It
 * decides whether the session is over and counts pending points against the server time. It then
 * posts the points, finishes the session, or explains why nothing could be counted.
 */
package com.brivovel.tiwang.control.zixishi.view;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.control.zixishi.model.ZXSeat;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

class ExpCalcCallback implements ResponseCallback<ZXSeat> {
    final ZXEarnExpDialogView view;

    ExpCalcCallback(ZXEarnExpDialogView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(ZXSeat data) {
        view.callBack.setLoading(false);

        long nowSerTime = FirstTimeUtil.getLatestTimeServer();
        view.isOver = view.checkSeatOver(data, nowSerTime);
        //如果自习已经结束，那么核算的时间不在用服务器最近操作时间
        if (view.isOver) {
            // Counting stops at the end time of the seat the view already holds.
            nowSerTime = view.seat.getEndTime();
        }
        int unPostExp = view.countUnpostExp(nowSerTime);

        // A positive count is posted, and on success nowSerTime becomes the next baseline.
        if (unPostExp > 0) {
            view.addExp(unPostExp, nowSerTime);
        } else if (view.isOver) {
            view.finishEarning();
        } else {
            // beginTime may come from the phone clock (show, onResume) while nowSerTime is server
            // time, so a skewed phone clock can leave the count at zero or below. A gap over 120
            // seconds is reported as the cause; for example, a phone 200 seconds slow gives
            // phoneDif 200.
            long phoneDif = Math.abs(System.currentTimeMillis() - nowSerTime) / 1000;
            if (phoneDif > 120) {
                ToastUtils.showLongToast(view.activity, "因手机时间不准确无法核算经验值，请校准时间后重试");
            } else {
                ToastUtils.showLongToast(view.activity, "经验值核算异常" + unPostExp);
            }
        }

    }

    @Override
    public void onFailed(String errorCode, String message) {
        // Loading is cleared before the error toast, so the indicator never outlives the request.
        view.callBack.setLoading(false);
        ToastUtils.showLongToast(view.activity, "座位信息加载失败，请重试，错误码：" + errorCode + " " + message);
    }
}
