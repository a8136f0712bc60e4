/*
 * Decides whether the full study mode may be shown. The decision uses, in order: a global feature
 * flag, a persisted "already shown" flag, the remote openStudyType4 setting, the user's city, the
 * release channel and the first-use time. A final ad-view check can veto the result. isRestTime
 * tells weekends and hours outside 9:00–17:59 apart from working hours. canShowFullStudy applies
 * it to both the first-use moment and the present.
 */
package com.brivovel.tiwang.util.appstore;

import android.content.Context;
import android.text.TextUtils;

import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.brivovel.tiwang.util2.CommonUtil;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;
import app.prefs.ChannelManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class FullStudyUtil {

    private static final String TAG = FullStudyUtil.class.getSimpleName();
    /**
     * Preference key set to true once showFullStudy returns true through the full decision path; a
     * later call returns true straight away unless the type is 4.
     */
    public static final String KEY_IS_SHOWED_FULL_STUDY = "key_isshowed_full_study";

    /**
     * The early returns (feature flag, shown before, type 4) skip the ad-view veto and the
     * preference write at the end.
     */
    public static boolean showFullStudy(Context aContext) {
        if (AppInitializer.featureFlag) {
            UmengEventTracker.logFullStudy(true, "AllOpenVersion");
            return true;
        }
        int openStudyType = AppConfigManager.getInstance().getAppConfig().openStudyType4;
        boolean isShowFullStudy = false;
        boolean isShowedBefor = SharedPrefUtil.getSharedBoolean(KEY_IS_SHOWED_FULL_STUDY, false);
        // A type of 4 overrides the remembered flag, so remote config can turn the mode off again
        // after it was shown.
        if (isShowedBefor && openStudyType != 4) {
            LogUtil.debug(TAG + " isShowFullStudyFunc ******** isShowedBefor=" + isShowedBefor+" openStudyType="+openStudyType);
            isShowFullStudy = true;
            UmengEventTracker.logFullStudy(isShowFullStudy, "FullStudyBefor");
            return true;
        }
        if (openStudyType == 4) {
            UmengEventTracker.logFullStudy(false, "StudyType=4");
            return false;
        }
        int useTime = AppStoreUtil.getUseTimeMinute();
        int safeOpenNum = AppStoreUtil.getSafeOpenWorkCount();
        boolean isDefaultAppStoreCity = AppStoreUtil.isDefaultAppStoreCity(false);
        boolean isFirstOrNowSafe = canShowFullStudy();
        boolean hasUsedApp = AppStoreUtil.hasUsedApp();
        boolean isAppStoreCity = AppStoreUtil.isAppStoreCity(false);
        boolean isMyChannelShow = isMyChannelShow();
        boolean isShowAdView;
        String reasonType = "";
        // Outside the default city, enough usage alone is sufficient: more than 30 minutes of use,
        // enough game play, or a pass from isUserHasUsedApp(3).
        if (!isDefaultAppStoreCity && (useTime > 30 || AppStoreUtil.isGamePlayEnough() || AppStoreUtil.isUserHasUsedApp(3))) {
            isShowFullStudy = true;
            reasonType = "useEnough";
        } else if (isDefaultAppStoreCity) {
            //company city
            int safeOpenPartnerCount = AppStoreUtil.getSafeOpenLingchengCount();
            int safeRemainTime = 0;
            if (safeOpenPartnerCount > 0) {
                safeRemainTime = 0;
            } else if (hasUsedApp) {
                safeRemainTime = 0;
            } else if (!isFirstOrNowSafe && safeOpenNum <= 0) {
                // Example: getRemainingHourLimit(0) returns 2, so the wait is (24 + 2) * 60 = 1560
                // minutes after first use. A partner open, earlier app use, a rest-time moment or
                // a safe open each drop the wait to 0.
                safeRemainTime = (24 + AppStoreUtil.getRemainingHourLimit(0)) * 60;
            }
            isShowFullStudy = (openStudyType == 3) || CommonUtil.isFirstUseElapsedMinutes(safeRemainTime);
            reasonType = openStudyType == 3 ? "StudyType=3" : "CompanyCity";
        } else {
            // Channel whitelist wins only outside app-store cities; otherwise the openStudyType
            // rules below decide.
            isShowFullStudy = isMyChannelShow && !isAppStoreCity;
            if (isShowFullStudy) {
                reasonType = "myChannelShow";
            }
            if (isShowFullStudy == false) {
                if (openStudyType == 3) {
                    isShowFullStudy = true;
                    // This path logs its own event and leaves reasonType empty.
                    UmengEventTracker.logFullStudy(isShowFullStudy, "StudyType=3");
                } else {
                    boolean isType5Open = false;
                    if (openStudyType == 5 || openStudyType == 6) {
                        isType5Open = true;
                        // For type 6, capital cities count like app-store cities. For type 5, only
                        // app-store cities count.
                        boolean isOtherCity = !(isAppStoreCity || (openStudyType == 6 && AppStoreUtil.isCapitalCity(false)));
                        if (isOtherCity || isFirstOrNowSafe || hasUsedApp) {
                            // Forcing 10 makes the type-0 condition safeOpenNum >= 1 true. It also
                            // lets the reason be reported as "Type5AddSafe".
                            safeOpenNum = 10;
                        }
                        // types 5 and 6 continue with the rules of type 0
                        openStudyType = 0;
                    }
                    // Types other than 0, 1, 3 and the rewritten 5/6 match no branch below and
                    // leave isShowFullStudy false.
                    int safeRemainTime = AppStoreUtil.getRemainingHourLimit(0);
                    if (openStudyType == 1) {
                        int noOverTime = 0;
                        int hourNow = getCurrentHour();
                        // Hours 9 through 17 of the first-use time, the complement of isRestTime's
                        // hour test. Example: safeRemainTime 3 gives a wait of (1 + 3) * 60 = 240
                        // minutes.
                        boolean isInResTime = hourNow > 8 && hourNow < 18;
                        if (isInResTime && !hasUsedApp) {
                            noOverTime = (1 + safeRemainTime) * 60;
                        }
                        isShowFullStudy = CommonUtil.isFirstUseElapsedMinutes(noOverTime);
                        reasonType = "StudyType=1";
                    } else if (openStudyType == 0) {
                        int maxTime;
                        // Any of these passes once zero minutes have elapsed since first use.
                        // Otherwise app-store cities wait getRemainingHourLimit(1) hours,
                        // converted to minutes.
                        if ((isFirstOrNowSafe || safeOpenNum >= 1) || (useTime > 20 || hasUsedApp)) {
                            maxTime = 0;
                            isShowFullStudy = CommonUtil.isFirstUseElapsedMinutes(maxTime);
                            reasonType = isFirstOrNowSafe ? "0FirstOrNowSafe" : ((isType5Open && safeOpenNum == 10) ? "Type5AddSafe" : (safeOpenNum >= 1 ? "safeOpen>=1" : (hasUsedApp ? "0UsedApp" : "0Type其他")));
                        } else {
                            maxTime = isAppStoreCity ? AppStoreUtil.getRemainingHourLimit(1) * 60 : 0;
                            isShowFullStudy = CommonUtil.isFirstUseElapsedMinutes(maxTime);
                            reasonType = isAppStoreCity ? "isAppStoreCity" : "0Type其他地区";
                        }
                    }
                }
            }
        }
        // Logs the type after the 5/6 rewrite to 0, and the possibly forced safeOpenNum.
        LogUtil.debug(TAG + " isShowFullStudyFunc ******** useMinute=" + useTime + "  openStudyType=" + openStudyType + "  safeOpenNum=" + safeOpenNum);
        // The ad-view check vetoes any result reached above, whatever reason was recorded.
        isShowAdView = AdManager.isShowADView();
        if (isShowAdView == false) {
            isShowFullStudy = false;
            reasonType = "!isShowAdView";
        }

        UmengEventTracker.logFullStudy(isShowFullStudy, reasonType);

        // Only a true result is persisted, so a false one is re-evaluated on the next call.
        if (isShowFullStudy) {
            SharedPrefUtil.saveSharedValue(aContext, KEY_IS_SHOWED_FULL_STUDY, true);
        }
        LogUtil.debug(TAG + " isShowFullStudyFunc ********isShowFullStudy =" + isShowFullStudy + "  isShowedBefor=" + isShowedBefor + " isShowAdView=" + isShowAdView);
        return isShowFullStudy;
    }

    public static boolean showFullStudyNow() {
        return isRestTime(CommonUtil.getFirstUseTime());
    }

    /**
     * Hour of the first-use timestamp, not of the current time, in the default time zone.
     */
    private static int getCurrentHour() {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(CommonUtil.getFirstUseTime());
        int hourNow = instance.get(Calendar.HOUR_OF_DAY);
        return hourNow;
    }

    private static boolean isMyChannelShow() {
        String channelStr = AppConfigManager.getInstance().getAppConfig().openFullStudyChannels;
        String myChannel = ChannelManager.getChannel();
        if (!TextUtils.isEmpty(channelStr)) {
            // Channels are separated by "&" and must match exactly. Example: "a&b" yields [a, b].
            // A string made only of separators yields an empty array, which the isEmpty check
            // catches.
            String[] openChannels = channelStr.split("&");
            List<String> listChannel = Arrays.asList(openChannels);
            if (!CollectionUtil.isEmpty(listChannel)) {
                if (listChannel.contains(myChannel)) {
                    LogUtil.error(TAG + " isShowFullStudyFunc ******** true by myChannel=" + myChannel);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否能显示完整版
     */
    public static boolean canShowFullStudy(){

        // True when either the first-use moment or the present moment falls in rest time.
        boolean isFirstOrNowSafe = showFullStudyNow();

        long now = System.currentTimeMillis();
        boolean canShow = isRestTime(now);

        return isFirstOrNowSafe || canShow;
    }

    /**
     * 是否是休息时间
     */
    public static boolean isRestTime(long nowMills) {
        // Uses the device's default time zone and locale calendar.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(nowMills);
        int week = instance.get(Calendar.DAY_OF_WEEK);
        boolean isWeekend = week == Calendar.SATURDAY || week == Calendar.SUNDAY;
        if (!isWeekend){
            int hour = instance.get(Calendar.HOUR_OF_DAY);
            // Example: a Wednesday at 08:59 has hour 8 and counts as rest time. At 09:00 and at
            // 17:59 it does not, and at 18:00 it does again.
            isWeekend = hour<= 8 || hour >= 18;
        }
        return isWeekend;
    }
}
