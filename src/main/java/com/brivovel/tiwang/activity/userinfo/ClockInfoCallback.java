/*
 * Loads the current clock-in state into GoldActivity and redraws the clock-in view; unlike
 * ClockInCallback it stores the result even when null and shows no success toast.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.qiandao.ClockResult;

class ClockInfoCallback implements ResponseCallback<ClockResult> {
    final GoldActivity activity;

    ClockInfoCallback(GoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ClockResult result) {
        this.activity.clockResult = result;
        this.activity.updateClockInView();
    }

    @Override
    public void onFailed(String code, String message) {
        this.activity.showToast("签到信息获取失败，错误码：" + code);
    }
}
