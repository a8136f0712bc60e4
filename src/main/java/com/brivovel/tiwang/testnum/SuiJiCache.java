/*
 * Tracks how many random tests the user may take per day and how many are used. The used count
 * lives in OtherInfo (nSuiJi with its day stamp tSuiJi) through UserInfoHelper and is judged by
 * server time. The extra allowance, the video-ad counter and the reset stamp live in a preferences
 * file, which checkResetTime clears on a new device day. getLeftTestNum subtracts getUsedTestNum
 * from the day's maximum, which is built from the level task's base, a weekend bonus, a VIP
 * addition and the extra allowance. addUsedTestNum either saves locally or refreshes from the
 * server and merges in AddUsedTestNumCallback.
 */
package com.brivovel.tiwang.testnum;

import app.update.callback.ResponseCallback;
import app.prefs.PrefsUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.OtherInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.modelocal.level.ExpTask;
import com.brivovel.tiwang.modelocal.level.ExpTaskType;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

import java.util.Calendar;

/**
 * 随机测试次数的缓存
 */
public class SuiJiCache {
    static final String TAG = "SuiJiCacheUtil";
    private static final String SHARED_FILE = "shared_file_suiji";
    public static final String TEST_NUM_EXADD_KEY = "testnum_exadd_suiji";
    public static final String TEST_NUM_USED_KEY = "testnum_used_suiji";
    public static final String QA_RESET_TIME_KEY = "qanum_reset_time_suiji";
    public static final String ADD_QA_VIDEO_NUM_KEY = "addqa_by_videoad_num_suiji";
    public static int lowLimit = 5, mediumLimit = 20, highLimit = 70 ;
    /**
     * Set by AddUsedTestNumCallback on success, and read by addUsedTestNum to skip the server
     * within 60 seconds of it.
     */
    public static long lastRefreshMillis;

    public static <T> void putSharedValue(String key, T value){
        PrefsUtil.putValue(MyApplication.getAppContext(),SHARED_FILE,key,value);
    }

    public static <T> T getSharedValue(String key, Class clazz, T def){
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(),SHARED_FILE,key,clazz,def);
    }


    public static void checkResetTime() {

        Calendar nowCal = Calendar.getInstance();// 当前时间

        Long preStamp = getSharedValue(QA_RESET_TIME_KEY, Long.class, 0L);
        Calendar preCal = Calendar.getInstance();
        preCal.setTimeInMillis(preStamp);
        // A stamp of 0 reads as 1970, so the first run counts as a new year. The check uses the
        // device clock, so a stamp later than now within the same year is never a new day.
        boolean isNewYear = preCal.get(Calendar.YEAR) < nowCal.get(Calendar.YEAR);
        boolean isNewDay = isNewYear||preCal.get(Calendar.DAY_OF_YEAR)<nowCal.get(Calendar.DAY_OF_YEAR);
        LogUtils.debug(TAG+" checkResetTime isNewYear==" + isNewYear + "  preYear=" + preCal.get(Calendar.YEAR) +" isNewDay="+isNewDay+" preDayOfYear="+preCal.get(Calendar.DAY_OF_YEAR)+" nowDayOfYear="+nowCal.get(Calendar.DAY_OF_YEAR));


        if(preStamp ==0L || isNewDay ){ // 从未重置或者前一次重置不同一天
            // 重置时间
            putSharedValue(TEST_NUM_USED_KEY,0);
            putSharedValue(TEST_NUM_EXADD_KEY,0);
            putSharedValue(ADD_QA_VIDEO_NUM_KEY,0);
            putSharedValue(QA_RESET_TIME_KEY,nowCal.getTimeInMillis());
        }
    }
    public static int getLeftTestNum() {
        // The result goes negative if the used count exceeds the current maximum, for example once
        // the VIP addition no longer applies.
        int leftNum = getLevelMaxTestNum() - getUsedTestNum();
        LogUtils.debug(TAG+" getLeftTestNum leftCount="+leftNum);
        return leftNum;
    }

    public static int getLevelMaxTestNum() {
        ExpTask levelTask = LevelExpUtil.buildExpTask(ExpTaskType.test_suiji);
        return getMaxTestNum(levelTask);
    }



    public static void addUsedTestNum(int addCount) {
        // getUsedTestNum returns 0 when the stored count is from an earlier day, so the first add
        // of a day yields just addCount.
        int curTestNum = getUsedTestNum()+addCount;
        OtherInfo localInfo = UserInfoHelper.getOtherInfo();
        boolean localSameDay = DateUtil.isSameDay(localInfo.tSuiJi, FirstTimeUtil.getLatestTimeServer());
        int maxTestNum = getLevelMaxTestNum();
        LogUtil.debug(TAG + " addUsedTestNum isTSuiJiToday=" + localSameDay + " otherInfo.nSuiJi=" + localInfo.nSuiJi+ " newTestNum=" +curTestNum+" maxTestNum="+maxTestNum);
        // The server is skipped if it was refreshed under a minute ago, or if today's new total
        // would exceed the maximum. For example, used 19, add 1 and max 20 gives 20, which is not
        // above 20, so the server path runs.
        if ((System.currentTimeMillis()-lastRefreshMillis<60*1000) || (localSameDay && curTestNum>maxTestNum) ){
            LogUtil.debug(TAG + " addUsedTestNum update by disRefresh isTSuiJiToday=" + localSameDay + " newTestNum=" +curTestNum+" maxTestNum="+maxTestNum);
            saveUsedTestNum(localInfo, localSameDay, curTestNum);
            return;
        }
        // 先从服务器刷新再合并次数
        ResponseCallback<UserInfo> responseCallback = new AddUsedTestNumCallback(addCount, localInfo, localSameDay, curTestNum);
        // The count is stored later, inside the callback, and not before this method returns.
        ServerUtil.getUserByUserId(false, responseCallback);
    }

    static void saveUsedTestNum(OtherInfo localInfo, boolean localSameDay, int curTestNum) {
        // On the same day the stored count only rises, so a lower total never overwrites a higher
        // one. Otherwise the count is replaced and stamped with server time to start a new day.
        if(localSameDay){
            // 以本地为最新
            if(localInfo.nSuiJi<curTestNum){
                localInfo.nSuiJi = curTestNum;
            }
        }else {
            localInfo.nSuiJi = curTestNum;
            localInfo.tSuiJi = FirstTimeUtil.getLatestTimeServer();
        }
        UserInfoHelper.updateOtherInfo(localInfo);
    }


    public static int getUsedTestNum() {
        OtherInfo localInfo =  UserInfoHelper.getOtherInfo();
        boolean localSameDay = DateUtil.isSameDay(localInfo.tSuiJi,FirstTimeUtil.getLatestTimeServer());
        LogUtils.debug(TAG+" getUsedTestNum isSameDay="+localSameDay+" otherInfo.nSuiJi="+localInfo.nSuiJi);
        // Reading does not clear a stale count; it reports 0 until a save restamps it.
        return localSameDay ? localInfo.nSuiJi :0;
    }

    public static int getAddQaVideoNum() {
        return getSharedValue(ADD_QA_VIDEO_NUM_KEY,Integer.class,0);
    }
    public static int getMaxTestNum(ExpTask levelTask){
        // Runs the daily reset first, so yesterday's extra allowance is not counted.
        checkResetTime();
        int maxTestNum = levelTask.getBaseNum();
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            // 周末多加20%
            int plus = (int)(0.2*maxTestNum);
            maxTestNum = maxTestNum + plus;
        }
        boolean isVip = UserInfoHelper.isWriteBlocked();
        if (isVip) maxTestNum = maxTestNum + levelTask.getVipAddNum();

        int extraNum = getSharedValue(TEST_NUM_EXADD_KEY, Integer.class, 0); // 每天零点重置
        maxTestNum = maxTestNum + extraNum;
        LogUtils.debug(TAG+" getMaxTestNum max="+maxTestNum+" isVip="+isVip);
        return maxTestNum;
    }

    public static int addExtraTestNum(int addNum) {
        // The reset runs before reading, so an addition on a new day starts from 0, and the new
        // total is returned.
        checkResetTime();
        int extraNum = getSharedValue(TEST_NUM_EXADD_KEY, Integer.class, 0)+addNum;
        putSharedValue(TEST_NUM_EXADD_KEY, extraNum);
        return extraNum;
    }
    public static void incrementAddQaVideoNum(){
        int num = getAddQaVideoNum() + 1;
        putSharedValue(ADD_QA_VIDEO_NUM_KEY,num);
    }
}
