/*
 * Keeps the stamina count and the recharge start time in shared preferences, with static flags
 * shared by the thread and the callbacks. A missing count reads as MAX_TILI, and any larger count
 * is written back as MAX_TILI. consumeTiLi takes one point, or returns -1 at zero, and calls
 * checkAddTiLi either way. checkAddTiLi starts a recharge unless one is running or stamina is
 * full. With a stored start time it starts TiLiAddingThread at once; otherwise it first fetches
 * network time through BeginTimeCallback. isAddingTiLi prevents a second thread, and
 * isFetchingTime makes the thread wait for its time callback.
 */
package com.brivovel.tiwang.xieyin.stamina;

import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.NtpUtil;

import com.brivovel.tiwang.user.SharedPrefUtil;

/**
 * 体力管理的逻辑是：每分钟增加一点体力，上限10
 * 初始有10体力
 * 大于10，更新体力为10
 * 消耗体力：减1体力
 */
public class TiLiManager {
    private static final String TAG = "XYGTiLiManger_";
    public static final int MAX_TILI = 10;
    public static final int ADD_INTERVAL_SECONDS = 60;

    /**
     * Seconds until the next point, written by TiLiTimeCallback; set to zero when points are
     * granted.
     */
    public static int secondsToNextTiLi = 0;
    public static boolean isAddingTiLi = false;
    static boolean isFetchingTime = false;
    //体力key
    private static final String KEY_TILI_NUM = "spfilekey_user_tili_num";
    private static final String KEY_BEGIN_ADD_TILI = "spfilekey_begin_add_tili";

    //检测是否可以开始增补体力
    public static void checkAddTiLi() {
        if (isAddingTiLi) {
            LogUtil.debug(TAG + "checkAddTiLi isAddingTiLi");
            return;
        }
        if (getTiLiNum() >= MAX_TILI) {
            LogUtil.debug(TAG + "checkAddTiLi tili is MAX");
            return;
        }
        // Set before the asynchronous time fetch, so calls made while waiting return early instead
        // of starting another fetch.
        isAddingTiLi = true;//是否正在增加体力
        final long preBeginTime = getBeginAddTime();//读取开始增加体力的时间
        if (preBeginTime > 0) {//代码执行到这里，说明体力数目小于10,需要判断是否需要提升体力
            LogUtil.debug(TAG + "之前已经在蓄力中，time= " + DateUtil.formatDateTime(preBeginTime));
            startAddThread();
            return;
        }
        //获取当前时间
        NtpUtil.fetchTime(new BeginTimeCallback());
    }

    public static int getTiLiNum() {
        int tiLiNum = SharedPrefUtil.getSharedInt(KEY_TILI_NUM, MAX_TILI);
        if (tiLiNum > MAX_TILI) {
            tiLiNum = updateTiLiNum(MAX_TILI);
        }
        return tiLiNum;
    }

    public static int consumeTiLi() {//消耗体力
        int tiLiNum = getTiLiNum();
        if (tiLiNum <= 0) {//没有体力时返回-1
            checkAddTiLi();
            return -1;
        }
        int newTiLiNum = Math.max(0, tiLiNum - 1);//最小不能低于0
        updateTiLiNum(newTiLiNum);
        checkAddTiLi();
        return newTiLiNum;
    }

    static long getBeginAddTime() {
        return SharedPrefUtil.getSharedLong(KEY_BEGIN_ADD_TILI, 0L);
    }

    static void startAddThread() {
        new TiLiAddingThread().start();
    }

    public static int updateTiLiNum(int newTiLiNum) {
        SharedPrefUtil.saveSharedValue(KEY_TILI_NUM, newTiLiNum);
        LogUtil.debug(TAG + "updateTiLiNum newTiLiNum=" + newTiLiNum);
        return newTiLiNum;
    }

    static void setBeginAddTime(long timeMillis) {
        SharedPrefUtil.saveSharedValue(KEY_BEGIN_ADD_TILI, timeMillis);
    }
}
