/*
 * Tracks gold awarded within one calendar day in the preferences file gold_report and sends a
 * CrashReporter report once a running amount reaches a threshold. addGold is the entry point. It
 * first clears the daily values if the stored day has passed, then adds to both a resettable
 * running total and the day's total. It then either appends an entry to an AES-encrypted log
 * string or, at 1500 or more, sends that log as a report and clears the running total and the log.
 * The stored time marks when the current day's counters started, and within this class only
 * resetDaily writes it.
 */
package com.brivovel.tiwang.util2;

import android.text.TextUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.UserInfoHelper;

import app.prefs.PrefsUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtils;
import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.common.base.utils.report.CrashReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserGoldReportUtil {

    private static final String TAG = "UserGoldReportUtil";

    private static final String PREF_NAME = "gold_report";
    private static final String KEY_TEMP_GOLD = "key_today_tempgold";
    private static final String KEY_ALL_GOLD = "key_today_allgold";
    private static final String KEY_TIME = "key_time";
    private static final String KEY_SAYWORD = "key_sayword";
    /**
     * Separates log entries inside the decrypted string. It contains no regex metacharacters, so
     * split matches it literally.
     */
    private static final String WORD_SEPARATOR = "&#&";
    /**
     * Applies to the resettable running total, not the day's total; reaching it triggers a report.
     */
    private static final int MAX_TEMP_GOLD = 1500;

    public static String getSayword() {
        return (String) PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME, KEY_SAYWORD, String.class, "");
    }

    public static void setTempGold(int tempGold) {
        PrefsUtil.putValue(MyApplication.getAppContext(), PREF_NAME, KEY_TEMP_GOLD, tempGold);
    }

    public static long getTime() {
        return (long) PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME, KEY_TIME, Long.class, 0L);
    }

    public static int getAllGold() {
        return (int) PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME, KEY_ALL_GOLD, Integer.class, 0);
    }

    public static int getTempGold() {
        return (int) PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME, KEY_TEMP_GOLD, Integer.class, 0);
    }

    /**
     * A stored time of zero or less counts as never started and resets at once. Otherwise it is a
     * new day when the stored year or the stored DAY_OF_YEAR is earlier than now. For example,
     * stored day 120 and current day 121 of the same year resets, while the same day does not.
     */
    private static void resetIfNewDay() {
        long pretime = getTime();
        if (pretime <= 0) {
            resetDaily();
            LogUtils.debug(TAG + " checkTime " + "pretime=0");
        } else {
            Calendar newCa = Calendar.getInstance();// 当前日期
            Calendar preCa = Calendar.getInstance();
            preCa.setTimeInMillis(pretime);

            // 标志是否跨年
            boolean isNewYear = false, isNewDay = false;
            if (preCa.get(Calendar.YEAR) < newCa.get(Calendar.YEAR))
                isNewYear = true;

            if (isNewYear || preCa.get(Calendar.DAY_OF_YEAR) < newCa.get(Calendar.DAY_OF_YEAR))
                isNewDay = true;

            LogUtils.debug(TAG + " checkTime " + "isNewYear==" + isNewYear + "  isNewDay=" + isNewDay);

            if (isNewDay) {
                resetDaily();
            }
        }
    }

    private static String getCurrentDateText() {
        return DateUtil.formatDateTime(new Date(System.currentTimeMillis()));
    }

    /**
     * Clears the log and both totals and stamps the current time as the day's start, which the
     * next resetIfNewDay compares against.
     */
    private static void resetDaily() {
        setSayword("");
        setTempGold(0);
        setAllGold(0);
        setTime(System.currentTimeMillis());
    }

    public static void setSayword(String sayword) {
        PrefsUtil.putValue(MyApplication.getAppContext(), PREF_NAME, KEY_SAYWORD, sayword);
    }

    /**
     * Decrypts the stored log with the key derived from AppInitializer.userToken and splits it
     * into entries. An empty log, or one that is empty after decryption, gives an empty ArrayList,
     * which addGold appends to.
     */
    public static List<String> getWordList() {
        List<String> wordList = new ArrayList<>();
        String sayword = getSayword();
        if (!TextUtils.isEmpty(sayword)) {
            sayword = AesUtil.decrypt(sayword, AesKeyProvider.getKey(AppInitializer.userToken));
            if (!TextUtils.isEmpty(sayword))
                wordList.addAll(Arrays.asList(sayword.split(WORD_SEPARATOR)));
        }
        return wordList;
    }

    public static void setAllGold(int goldNum) {
        PrefsUtil.putValue(MyApplication.getAppContext(), PREF_NAME, KEY_ALL_GOLD, goldNum);
    }

    public static void setTime(long time) {
        PrefsUtil.putValue(MyApplication.getAppContext(), PREF_NAME, KEY_TIME, time);
    }

    public static void addGold(String FROM, int gold) {
        resetIfNewDay();

        // Both totals grow by gold. For example, a running 1400 and a daily 3000 plus 200 become
        // 1600 and 3200, which crosses the 1500 threshold.
        setTempGold(getTempGold() + gold);
        setAllGold(getAllGold() + gold);
        int tempGold = getTempGold();

        List<String> wordList = getWordList();
        String wordDes = "";

        String result = "金币：" + gold + "(" + tempGold + ")" + "；来源：" + FROM;
        // The report holds every logged entry plus the current one, headed by the user name and
        // uuid and ending with the day's total. Afterwards only the running total and the log are
        // cleared, so the day's total keeps counting.
        if (tempGold >= MAX_TEMP_GOLD) {//report
            wordList.add(getCurrentDateText() + ":—" + result);
            String logReport = UserInfoHelper.getUserName() + "[" + UserInfoHelper.getUuid2() + "]" + "\n";
            for (String word : wordList) {
                logReport += word + "\n";
            }
            logReport += "  todayAll=" + getAllGold();
            LogUtils.debug(TAG + " addGold add report=" + logReport);
            CrashReporter.report("*******大额金币：—" + UserInfoHelper.getUserName(), logReport);

            //reset
            setTempGold(0);
            setSayword("");
        } else {
            //sayword add
            String sayword = getSayword();
            // The stored log is encrypted, so it is decrypted before appending, and the whole
            // extended log is re-encrypted below.
            if (!TextUtils.isEmpty(sayword))
                sayword = AesUtil.decrypt(sayword, AesKeyProvider.getKey(AppInitializer.userToken));

            if (TextUtils.isEmpty(sayword)) {
                wordDes = getCurrentDateText() + ":—" + result;
            } else {
                // Each entry after the first gets the separator in front and a trailing newline,
                // so entries split out by getWordList may end in a newline.
                wordDes = sayword + WORD_SEPARATOR + getCurrentDateText() + ":—" + result + "\n";
            }

            LogUtils.debug(TAG + " addGold add " + "wordDes=" + wordDes);
            setSayword(AesUtil.encrypt(wordDes, AesKeyProvider.getKey(AppInitializer.userToken)));
        }
    }
}
