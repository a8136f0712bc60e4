/*
 * Handles each time reading requested by TiLiAddingThread. It grants one point per whole 60
 * seconds since the stored start time, at most MAX_TILI per reading. The start time then moves to
 * the reading, or is cleared once stamina is full. Under a minute it stores the seconds left
 * instead. Both callbacks clear isFetchingTime, which releases the thread's wait.
 */
package com.brivovel.tiwang.xieyin.stamina;

import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.NtpUtil;

class TiLiTimeCallback implements NtpUtil.TimeCallback {
    final TiLiAddingThread thread;
    TiLiTimeCallback(TiLiAddingThread thread){
        this.thread = thread;
    }
    @Override
    public void onTimeReceived(long timeMillis) {
        long preBeginTime = TiLiManager.getBeginAddTime();
        if (preBeginTime <= 0) {
            TiLiManager.setBeginAddTime(timeMillis);
        }
        long durationSeconds = (timeMillis - preBeginTime) / 1000;
        LogUtil.debug("XYGTiLiManger_****间隔秒=" + durationSeconds + " newTimeMillis=" + DateUtil.formatDateTime(timeMillis) + " preBeginTime=" + DateUtil.formatDateTime(preBeginTime));
        if (durationSeconds >= TiLiManager.ADD_INTERVAL_SECONDS) //间隔至少一分钟
        {
            // Example: start at 0:00 and reading at 2:30 gives 150 s, so 2 points. The start moves
            // to 2:30, so the extra 30 s do not carry over.
            int tiLiNum = (int) durationSeconds / 60;
            tiLiNum = Math.min(tiLiNum, TiLiManager.MAX_TILI);
            // The sum may exceed MAX_TILI; getTiLiNum caps it on the next read.
            int newTiLiNum = TiLiManager.getTiLiNum() + tiLiNum;
            LogUtil.error("XYGTiLiManger_ getBeijingTime 增加体力 tiLiNum=" + tiLiNum + " 新体力：" + newTiLiNum);
            TiLiManager.secondsToNextTiLi = 0;
            TiLiManager.updateTiLiNum(newTiLiNum);
            if (newTiLiNum < TiLiManager.MAX_TILI) {
                TiLiManager.setBeginAddTime(timeMillis); //只有没满几点才设置开始增加的时间，否则设置为0
            } else {
                TiLiManager.setBeginAddTime(0L);
            }
        } else {
            // Example: 45 s elapsed leaves 15 s to the next point.
            TiLiManager.secondsToNextTiLi = (int) (TiLiManager.ADD_INTERVAL_SECONDS - durationSeconds);
        }
        TiLiManager.isFetchingTime = false;
    }

    @Override
    public void onError(String errorMsg) {
        TiLiManager.isFetchingTime = false;
        LogUtil.error("XYGTiLiManger_ getBeijingTime onFailure errorMsg=" + errorMsg);
    }
}
