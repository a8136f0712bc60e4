/*
 * Finishes ZhengBaCache.addUsedTestNum once it has asked the server for the user. On success, it
 * merges the server's and the local OtherInfo counts for the current server day, adds addNum, and
 * writes the result through UserInfoHelper.updateOtherInfo. On failure, it falls back to
 * updateLocalTestInfo with the values captured when the request was made.
 */
package com.brivovel.tiwang.prefs.store;

import app.ntp.time.DateUtil;
import app.ntp.time.LogUtils;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.OtherInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

import app.update.callback.ResponseCallback;

/**
 * 用户测试次数回调
 */
class UserTestNumCallback implements ResponseCallback<UserInfo> {
    final int addNum;
    final OtherInfo localInfo;
    final boolean isSameDay;
    final int newTestNum;

    /**
     * 构造函数
     *
     * @param addNum     增加的次数
     * @param otherInfo  其他信息
     * @param isTTWToday 是否是今日
     * @param newTestNum 新的测试次数
     */
    UserTestNumCallback(int addNum, OtherInfo otherInfo, boolean isTTWToday, int newTestNum) {
        this.addNum = addNum;
        this.localInfo = otherInfo;
        this.isSameDay = isTTWToday;
        this.newTestNum = newTestNum;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        // This is set before the null check, so even an empty response starts the one-minute
        // window during which addUsedTestNum does not ask the server again.
        ZhengBaCache.lastRefreshTime = System.currentTimeMillis();
        if (userInfo == null) {
            return;
        }
        OtherInfo serverInfo = UserInfoHelper.parseOtherInfo(userInfo.getOtherInfos());
        OtherInfo otherInfo = UserInfoHelper.getOtherInfo();
        long nowSTime = FirstTimeUtil.getLatestTimeServer();
        boolean isLocalSToday = DateUtil.isSameDay(otherInfo.tTW, nowSTime);
        boolean isServerSToday = DateUtil.isSameDay(serverInfo.tTW, nowSTime);
        LogUtils.debug(ZhengBaCache.logTag + " addUsedTestNum update by refresh success " +
                "isLocalTWSameDay=" + isLocalSToday + "  isServerTWSameDay=" + isServerSToday + "  nowSTime=" + DateUtil.formatCompactTime(nowSTime));
        //本地与服务器都不是今日，则从本次增加的次数重新计数
        if (!isLocalSToday && !isServerSToday) {
            // Neither side has a count dated today, so earlier counts are discarded and addNum
            // starts the day.
            otherInfo.nTW = addNum;
            otherInfo.tTW = nowSTime;
            UserInfoHelper.updateOtherInfo(otherInfo);
            LogUtils.debug(ZhengBaCache.logTag + " addUsedTestNum update by refresh success 【all not today】 localOtherInfo=" + otherInfo);
        }
        //本地与服务器都是今日，则在两者中较大的那个基础上增加
        else if (isLocalSToday && isServerSToday) {
            // Example: local nTW 3, server nTW 5 and addNum 1 give 6.
            otherInfo.nTW = Math.max(otherInfo.nTW, serverInfo.nTW) + addNum;
            otherInfo.tTW = nowSTime;
            UserInfoHelper.updateOtherInfo(otherInfo);
            LogUtils.debug(ZhengBaCache.logTag + " addUsedTestNum update by refresh success 【all today】 localOtherInfo=" + otherInfo);
        } else {
            //一个是今日，一个不是
            otherInfo.nTW = (otherInfo.tTW > serverInfo.tTW ? otherInfo.nTW : serverInfo.nTW) + addNum;
            otherInfo.tTW = nowSTime;
            UserInfoHelper.updateOtherInfo(otherInfo);
            LogUtils.debug(ZhengBaCache.logTag + " addUsedTestNum update by refresh success 【one of】 localOtherInfo2=" + otherInfo);
        }
    }

    @Override
    public void onFailed(String otherCause, String msg) {
        // Without a server answer, the snapshot from addUsedTestNum updates the local record
        // alone.
        ZhengBaCache.updateLocalTestInfo(localInfo, isSameDay, newTestNum);
    }
}
