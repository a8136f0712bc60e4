/*
 * Keeps the server-reported first-use and latest-use timestamps, each cached in a static field and
 * persisted in shared preferences. It also answers whether a given number of minutes has passed
 * since first use. setLatestTimeServer stores the latest time, records open stats and seeds the
 * first-use time when none exists yet. The getters read from preferences only while the cached
 * field is still zero, so a stored zero is read again on each call.
 */
package com.brivovel.tiwang.util.appstore;

import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.user.SharedPrefUtil;

public class FirstTimeUtil {
    private static final String TAG = "FirstTimeUtil";
    //服务器返回的第一次使用的时间，只用于判断使用时长
    public static long firstTimeServer = 0;
    public static long latestTimeServer = 0;



    public static boolean isFirstUseHoursOut(int hourLimit){
        // For example, an hourLimit of 3 becomes 180 minutes.
        int minLimit = hourLimit*60;
        return isTimeServerMinOut(minLimit);
    }
    //
    public static boolean isTimeServerMinOut(int minLimit){
        long firstTimeServer = FirstTimeUtil.getFirstTimeServer();
        long latestTimeServer = FirstTimeUtil.getLatestTimeServer();
        LogUtil.debug(TAG+ " isTimeServerMinOut firstTimeServer="+firstTimeServer+"："+ DateUtil.formatChineseMinute(firstTimeServer)
                +"  latestTimeServer="+latestTimeServer+"："+ DateUtil.formatChineseMinute(latestTimeServer));
        // This is the number of whole minutes from the first-use time to the device clock; integer
        // division truncates, so 179.9 minutes counts as 179.
        int timeSpace = (int) ((System.currentTimeMillis()-firstTimeServer)/1000/60);
        // Without a stored first-use time the answer is always false, whatever the limit.
        boolean isOut = firstTimeServer>0&&timeSpace>=minLimit;
        LogUtil.debug(TAG+ " isTimeServerMinOut isTimeOut="+isOut+
                "  spaceMinute="+timeSpace+"  outMinutes="+minLimit);
        return isOut;
    }
    public static boolean isFirstUseMinutesOut(int minLimit){
        return isTimeServerMinOut(minLimit);
    }

    /**
     * 服务器记录的第1次使用APP的时间
     * 已加载则直接返回，否则从本地读取
     */
    public static long getFirstTimeServer(){
        if(firstTimeServer>0){
            return firstTimeServer;
        }
        firstTimeServer = SharedPrefUtil.getSharedLong("key_first_use_time_server",0L);
        return firstTimeServer;
    }
    public static void setFirstTimeServer(long firstTimeServer) {
        /**
         * 1.服务器时间大于0
         * 2.本地还没有保存过
         */
        long firstUseTimeServer = FirstTimeUtil.getFirstTimeServer();
        // The first-use time is written only once; a later call with another positive time is
        // ignored once a value is stored. It also seeds the local first-use record while that key
        // is still unset.
        if(firstTimeServer>0&&firstUseTimeServer<=0){
            SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), "key_first_use_time_server",firstTimeServer);
            FirstTimeUtil.firstTimeServer = firstTimeServer;
            if(SharedPrefUtil.getSharedLong("key_firstuse_time",0L)<=0){
                CommonUtil.saveFirstUseTime(firstTimeServer);
            }
        }
    }


    public static long getLatestTimeServer(){
        if(latestTimeServer>0){
            return latestTimeServer;
        }
        latestTimeServer = SharedPrefUtil.getSharedLong("key_latest_use_time_server",0L);
        return latestTimeServer;
    }
    public static void setLatestTimeServer(long time) {
        // Non-positive times are ignored entirely, while each positive time overwrites the stored
        // latest value, even if it is older.
        if(time>0){
            SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), "key_latest_use_time_server",time);
            FirstTimeUtil.latestTimeServer = time;
            LogUtil.debug("setLatestTimeServer "+ DateUtil.formatCompactTime(time));
            AppStoreUtil.recordSafeOpenStats(time);
            /**
             * 还没有保存第一次使用时间时，以最新时间作为第一次使用时间
             * */
            if(getFirstTimeServer()<=0){
                setFirstTimeServer(time);
            }
        }
    }


}
