package com.brivovel.tiwang.xieyin.stamina;

import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.NtpUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.MyApplication;

/**
 * Begins a new recharge period. The network time must be stored as the start before the thread
 * launches, because the thread reads it.
 */
class BeginTimeCallback implements NtpUtil.TimeCallback {
    @Override
    public void onTimeReceived(long timeMillis) {
        TiLiManager.setBeginAddTime(timeMillis);
        LogUtil.debug("XYGTiLiManger_开始新的体力蓄力 体力时间 " + DateUtil.formatDateTime(timeMillis));
        TiLiManager.startAddThread();
    }

    @Override
    public void onError(String errorMsg) {
        // No start time is stored on error, so no recharge period begins. No thread was started,
        // so the flag is cleared for the next checkAddTiLi to try again.
        TiLiManager.isAddingTiLi = false;
        LogUtil.error("XYGTiLiManger_ getBeijingTime onFailure errorMsg=" + errorMsg);
        ToastUtils.showShortToast(MyApplication.getAppContext(), "因时间原因无法获取体力，请联系客服");
    }
}
