/*
 * Counts actions per key per day in the file_donum prefs file, storing the count under the key and
 * the day stamp under "time_" plus the key.
 */
package app.prefs;

import android.app.Application;

import app.AppInitializer;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;

public class DoNumUtil {
    public static final String TAG = "BaseDoNumUtil";
    public static String  prefFileName="file_donum";

    public static int addDoNum(String doNumKey,int addNum){
        int cacheNum = getTodayNum(doNumKey);
        int newNum = cacheNum +addNum;
        PrefsUtil.putValue(AppInitializer.application,prefFileName,doNumKey,newNum);
        LogUtil.debug(TAG + " addDoNum newNum=" + newNum);
        return newNum;
    }

    /**
     * True once today's count equals or exceeds the limit; a limit of 0 is always reached.
     */
    public static boolean isReachedLimit(String doNumKey,int limitNum ){
        int num = getTodayNum(doNumKey);
   return     num >=limitNum;
    }

    /**
     * The count is reset to 0 and the stamp set to now when no stamp exists or DateUtil.isToday
     * rejects it. E.g. a count of 5 stored yesterday reads as 0 today, and a following
     * addDoNum(key, 2) stores 2.
     */
    public static int getTodayNum(String doNumKey){
        Application ap = AppInitializer.application;
        int cacheNum = PrefsUtil.getPrefValue(ap, prefFileName, doNumKey, Integer.class, 0);
        String timeKey = "time_" + doNumKey;
        long cacheTime = PrefsUtil.getPrefValue(ap, prefFileName, timeKey, Long.class, 0l);
        boolean isSameDay=cacheTime == 0l?false:DateUtil.isToday(cacheTime);
        LogUtil.debug(TAG + " getTodayNum cacheNum=" + cacheNum + " isSameDay=" + isSameDay + "  cacheTime=" + DateUtil.formatChineseMinute(cacheTime));

        if(!isSameDay){
            cacheNum=0;
            PrefsUtil.putValue(ap, prefFileName, doNumKey, cacheNum);
            PrefsUtil.putValue(ap,prefFileName,timeKey,System.currentTimeMillis());
        }
        return cacheNum;

    }
}
