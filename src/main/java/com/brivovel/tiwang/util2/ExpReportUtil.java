/*
 * Tracks experience points gained per day in SharedPreferences and keeps an AES-encrypted JSON
 * list of recent gains, reporting that list once gains pile up. addExp first resets the daily
 * values through checkNewDay, then adds to two totals and appends a line to the history from
 * getExpHistoryList. It then either re-encrypts and stores the list or, when the temp total
 * reaches MAX_TEMP_EXP or every tenth source containing "异常" arrives, sends it through HttpHelper
 * and CrashReporter and clears the temp total and the cache. The cache key comes from
 * AppInitializer.userToken at each read and write.
 */
package com.brivovel.tiwang.util2;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.PrefsUtil;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.util.device.AppUtils;
import app.common.base.utils.report.CrashReporter;
import app.utils.sdk.UmengConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExpReportUtil {
    private static final String PREF_NAME = "exp_report";
    /**
     * The temp total covers gains since the last report or daily reset. The all total covers gains
     * since the daily reset only.
     */
    private static final String KEY_TODAY_TEMP_EXP = "key_today_temp_exp";
    private static final String KEY_TODAY_ALL_EXP = "key_today_all_exp";
    private static final String KEY_TIME = "key_time";
    private static final String KEY_EXP_CACHE = "key_exp_cache";

    /**
     * Once the temp total reaches this value, addExp sends a report instead of storing the cache.
     */
    private static final int MAX_TEMP_EXP = 1500;

    private static final String TAG = ExpReportUtil.class.getSimpleName() + " ";

    public static void addExp(String expFormName, int exp) {
        LogUtils.debug(TAG + " addExp expFormName=" + expFormName+"  exp="+exp);

        // Must run before the totals are read, so that the previous day's values are zeroed first.
        checkNewDay();

        //增加经验
        setTodayTempExp(getTodayTempExp() + exp);
        setTodayAllExp(getTodayAllExp() + exp);

        // exceptionCount lives only in memory, so it restarts at zero in each process while the
        // stored totals persist.
        if(expFormName.contains("异常")){
            exceptionCount++;
        }

        // Read back after the write, so it includes this gain: a stored 900 plus exp 200 gives
        // 1100.
        int curTodayTemp = getTodayTempExp();

        // At 1000 or more, the ad prompt is shown unless both UmengConfig.enabled and
        // CrashReporter.reportEnabled are true, in which case nothing happens here.
        if(curTodayTemp>=1000){
            if(UmengConfig.enabled && CrashReporter.reportEnabled){
            }else{
                AppStoreUtil.showAdPrompt(MyApplication.getAppContext(),true);
            }
        }

        UserInfo userInfo = UserInfoHelper.getUserInfo();
        // The cached added exp is written into the entry as "w=", next to the user's stored exp as
        // "u=".
        int writeCache = UserInfoService.getCachedAddExp();

        List<String> expHistoryList = getExpHistoryList();
        String newContent = "";
        // A source starting with "time" yields an entry holding only its name. Any other source
        // records the amount, the temp total, the user exp, the cached exp and the source.
        if(expFormName.startsWith("time")) {
            newContent="—"+ expFormName;
        }else{
            newContent = "Add：" + exp
                    + "(" + curTodayTemp + ")"
                    + "；u=" + userInfo.getExp()+"+w="+writeCache
                    + " 源：" + expFormName;
        }

        String timeString = formatTimeNow();
        // The stamp is skipped only when the last entry already starts with the current second's
        // stamp. Within one second, stamped and unstamped entries therefore alternate.
        if(CollectionUtil.isEmpty(expHistoryList)||!expHistoryList.get(expHistoryList.size() - 1).startsWith(timeString)){
            newContent = formatTimeNow()+":—"+newContent;
        }
        expHistoryList.add(newContent);

        //更新Cache言论
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String allListString = gson.toJson(gson.toJsonTree(expHistoryList).getAsJsonArray());

        int exceptionBatch = 0;
        // This is 1 only when this call's source contains "异常" and the in-memory count is a
        // positive multiple of 10, for example on the 10th or 20th such call.
        if(expFormName.contains("异常")&&exceptionCount>0&&exceptionCount%10==0)
            exceptionBatch=1;

        // Below 1500 with no exception batch, the list is stored encrypted and keeps growing.
        // Otherwise a report is sent and the list starts over.
        if(curTodayTemp<MAX_TEMP_EXP && exceptionBatch==0){
            LogUtils.debug(TAG + " addEXP update allListString="+allListString);
            setExpCache(AesUtil.encrypt(allListString, AesKeyProvider.getKey(AppInitializer.userToken)));
        }else{
            String uUUID= UserInfoHelper.getUuid2();
            // The summary carries the uuid, the day total, the exception count and the full JSON
            // list. The version name and code are appended after it.
            String expSummary = "\n("+uUUID+")"+"  todayAll="+getTodayAllExp()+"  qaExcepNum="+exceptionCount
                    +"\n******\n"+ allListString;

            Context context = MyApplication.getAppContext();
            String versionName = AppUtils.getVersionName(context,context.getPackageName())
                    +"-"+AppUtils.getVersionCode(context, context.getPackageName());
            String message = expSummary + "\n******\n"
                    +"—v"+versionName+"。";

            LogUtils.debug(TAG + " addEXP post report="+message);

            String msgType = "大额经验";
            String msgTitle = "*******大额经验：—";
            if(exceptionBatch>0){
                msgType="异常过多";
                msgTitle = "*******异常过多：—";
            }
            // The same message goes to the server event "exp_report", with the user ID and name,
            // and to CrashReporter under the title plus the user name.
            postExpReport(msgType, message);
            msgTitle +=UserInfoHelper.getUserName();
            CrashReporter.report(msgTitle, message);

            // Only the temp total and the history are cleared. The all-day total keeps growing
            // until the next daily reset.
            setTodayTempExp(0);
            setExpCache("");
        }
    }

    /**
     * Static and not persisted, so it is shared by every call in the process.
     */
    public static int exceptionCount=0;

    /**
     * Returns a new empty list when the cache is empty or decrypts to an empty string. If parsing
     * fails, the stored cache is cleared and the empty list is returned. addExp appends to the
     * returned list before writing it back.
     */
    public static List<String> getExpHistoryList(){
        List<String> expHistoryList = new ArrayList<>();
        String currentCache = getExpCache();

        if(!TextUtils.isEmpty(currentCache)){
            String temp = AesUtil.decrypt(currentCache, AesKeyProvider.getKey(AppInitializer.userToken));
            if(!TextUtils.isEmpty(temp)){
                try {
                    Gson gson=new Gson();
                    expHistoryList = gson.fromJson(temp, new StringListTypeToken().getType());
                }catch(Exception e){
                    e.printStackTrace();
                    setExpCache("");
                }
            }
        }

        LogUtils.debug(TAG + " getExpHistoryList listSize="+expHistoryList.size()+"  expHistoryList="+expHistoryList);
        return expHistoryList;
    }


    /**
     * Holds the time of the last daily reset, not the last gain, because only resetDaily writes
     * it. A value of 0 means never set.
     */
    public static long getLastTime() {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME,
                KEY_TIME, Long.class, 0L);
    }

    public static int getTodayAllExp() {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME,
                KEY_TODAY_ALL_EXP, Integer.class, 0);
    }

    public static int getTodayTempExp() {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME,
                KEY_TODAY_TEMP_EXP, Integer.class, 0);
    }

    /**
     * Compares the stored reset time with now by year and day-of-year. Day-of-year restarts each
     * January, so an earlier year alone marks a new day: day 365 of one year followed by day 1 of
     * the next resets, although 1 is smaller.
     */
    private static void checkNewDay() {
        boolean isNewDay = false, isNewYear = false;
        long preTime = getLastTime();
        if (preTime <= 0) {
            // With no stored time yet, this is the first use, so the counters start fresh and the
            // time is recorded.
            resetDaily();
            LogUtils.debug(TAG + " checkTime pretime=0");
        } else {
            Calendar calendar = Calendar.getInstance();
            int curDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            int curYear = calendar.get(Calendar.YEAR);

            calendar.setTimeInMillis(preTime);
            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            if (calendar.get(Calendar.YEAR) < curYear) {//第几天，第几周一一直在增加，年变化时可能变小，所以要判断是否是新年
                isNewYear = true;
            }

            if (isNewYear || dayOfYear < curDayOfYear) {
                isNewDay = true;
            }

            LogUtils.debug(TAG + " checkTime isNewYear==" + isNewYear + "  isNewDay=" + isNewDay);
            if (isNewDay)
                resetDaily();
        }
    }

    /**
     * Month and day are joined by a colon, for example "03:15 10:20:30". Resolution is one second,
     * which is what the stamp check in addExp compares.
     */
    private static String formatTimeNow() {
        return new SimpleDateFormat("MM:dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    /**
     * Clears the history and both totals, then records now as the reset time that checkNewDay
     * compares against.
     */
    private static void resetDaily() {
        setExpCache("");
        setTodayTempExp(0);
        setTodayAllExp(0);
        setLastTime(System.currentTimeMillis());
    }

    public static void setTodayTempExp(int todayTempExp) {
        PrefsUtil.putValue(MyApplication.getAppContext(), PREF_NAME,
                KEY_TODAY_TEMP_EXP, todayTempExp);
    }

    /**
     * Builds lines separated by \r\n: a type header, the user ID, the user name and the message.
     * They are posted as an exception event named "exp_report".
     */
    private static void postExpReport(String type, String message) {
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        String content = "***" + type + "***\r\n"
                + "用户ID：" + userInfo.getIdCode() + "***\r\n"
                + "用户姓名：" + userInfo.getName() + "***\r\n"
                + "经验信息：" + message;
        HttpHelper.postExceptionEvent("exp_report", content);
    }

    /**
     * Holds AES ciphertext of the JSON history array. An empty string means there is no history.
     */
    public static String getExpCache() {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME, KEY_EXP_CACHE, String.class, "");
    }

    public static void setExpCache(String cache) {
        PrefsUtil.putValue(MyApplication.getAppContext(), PREF_NAME, KEY_EXP_CACHE, cache);
    }

    public static void setTodayAllExp(int todayAllExp) {
        PrefsUtil.putValue(MyApplication.getAppContext(), PREF_NAME,
                KEY_TODAY_ALL_EXP, todayAllExp);
    }

    public static void setLastTime(long sTime) {
        PrefsUtil.putValue(MyApplication.getAppContext(), PREF_NAME,
                KEY_TIME, Long.valueOf(sTime));
    }
}
