/*
 * Drives the splash screen by tracking four readiness steps: the start configuration, the bundled
 * databases, the user record and the closing of the ad. Each step ends by calling onStepDone,
 * which sets its flag, updates the view's controls and calls refresh once all four flags are true.
 * loadStartData either reuses a cached start response through applyConfig or requests a fresh one,
 * keeping the call so cancelLoading can cancel it. initDatabases copies raw resources into the
 * database directory. initUserInfo and awaitUpdate reach the server for the user, and awaitUpdate
 * reports back by posting STEP_USER to mainHandler.
 */
package com.brivovel.tiwang.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.prefs.ChannelManager;
import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.FileUtils;
import app.ntp.time.LogUtils;
import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.game.level.OtherGameCache;
import com.brivovel.tiwang.json.GsonHelper;
import com.brivovel.tiwang.mvp.base.BasePresenter;
import com.brivovel.tiwang.mvp.view.ReportView;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.ProvinceLookup;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.model.response.appconfig.Advertisement;
import com.brivovel.tiwang.model.response.appconfig.AppConfigResponse;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import java.util.Calendar;

import retrofit2.Call;

public class SplashPresenter extends BasePresenter<ReportView> {

    /**
     * Step codes passed to onStepDone; STEP_USER is also sent as a message to mainHandler by
     * awaitUpdate.
     */
    public static final int STEP_UPDATE = 101;
    public static final int STEP_USER = 102;
    public static final int STEP_DB = 103;
    public static final int STEP_AD = 104;
    public static final int STEP_TIMEOUT = 1111;

    /**
     * onStepDone only ever sets these to true and nothing shown resets them, so a step counts as
     * done for the rest of this presenter's life.
     */
    public boolean updateOk = false;
    public boolean dbOk = false;
    public boolean userOk = false;
    public boolean adClosed = false;

    private boolean configLoaded = false;
    /**
     * Kept so cancelLoading can cancel the start request; it stays null when loadStartData returns
     * early from the cache.
     */
    private Call startCall;

    public Activity activity;

    public SplashPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Built with this presenter, so messages posted here, such as STEP_USER from awaitUpdate, can
     * be routed back to it.
     */
    public Handler mainHandler = new StartupHandler(this);

    /**
     * Set from the cache in loadStartData and again by applyConfig; logCityInfo reads it through
     * getAppConfig.
     */
    AppConfigResponse appConfig;

    public AppConfigResponse getAppConfig() {
        return appConfig;
    }

    /**
     * Each of the six blocks copies its raw resource into the database directory when the file is
     * missing or its preference flag is still false, then sets the flag. Renaming a flag key makes
     * it read false, which forces a fresh copy on the next launch.
     */
    final void initDatabases() {
        boolean isBigSolataire = OtherGameCache.getValueFromPrefs(activity, "key_is_big_solataire", Boolean.class, false);

        boolean file = activity.getDatabasePath("tw_idiom_guess.db3").exists();
        boolean success = OtherGameCache.getValueFromPrefs(activity, "key_is_imgguessidiom_db_3", Boolean.class, false);
        // A file that exists but has no flag is copied again, as is a flag left set after the file
        // was deleted.
        if (!file || !success) {
            FileUtils.copyRawToDatabase(activity, R.raw.tw_idiom_guess_encrypt, "tw_idiom_guess.db3");
            OtherGameCache.putValueToPrefs(activity, "key_is_imgguessidiom_db_3", true);
        }

        success = OtherGameCache.getValueFromPrefs(activity, "key_is_tablechain_db_1", Boolean.class, false);
        boolean exists = activity.getDatabasePath("idiom_solitaire.db3").exists();
        if (!exists || !success) {
            FileUtils.copyRawToDatabase(activity, R.raw.tw_idiom_solitaire_encrypt, "idiom_solitaire.db3");
            OtherGameCache.putValueToPrefs(activity, "key_is_tablechain_db_1", true);
        }

        String dbName = "idiom_more.db3";
        String dbVersionKey = "key_is_simple_idiom_1";

        success = OtherGameCache.getValueFromPrefs(activity, dbVersionKey, Boolean.class, false);
        exists = activity.getDatabasePath(dbName).exists();
        if (!exists || !success) {
            FileUtils.copyRawToDatabase(activity, R.raw.tw_idiom_more, dbName);
            OtherGameCache.putValueToPrefs(activity, dbVersionKey, true);
        }

        dbName = "idiom_answer.db3";
        dbVersionKey = "key_is_idiomqa_db_2";

        success = OtherGameCache.getValueFromPrefs(activity, dbVersionKey, Boolean.class, false);
        exists = activity.getDatabasePath(dbName).exists();
        if (!exists || !success) {
            FileUtils.copyRawToDatabase(activity, R.raw.idiom_answer_encrypt, dbName);
            OtherGameCache.putValueToPrefs(activity, dbVersionKey, true);
        }

        dbName = "tw_question_njjzw_encrypt.db3";
        dbVersionKey = "key_isdb_njjzw_2";

        success = OtherGameCache.getValueFromPrefs(activity, dbVersionKey, Boolean.class, false);
        exists = activity.getDatabasePath(dbName).exists();
        if (!exists || !success) {
            FileUtils.copyRawToDatabase(activity, R.raw.tw_question_njjzw_encrypt, dbName);
            OtherGameCache.putValueToPrefs(activity, dbVersionKey, true);
        }

        dbName = "tw_question_nlxl_encrypt.db3";
        dbVersionKey = "key_isdb_nlxl_1";

        success = OtherGameCache.getValueFromPrefs(activity, dbVersionKey, Boolean.class, false);
        exists = activity.getDatabasePath(dbName).exists();
        if (!exists || !success) {
            FileUtils.copyRawToDatabase(activity, R.raw.tw_question_nlxl_encrypt, dbName);
            OtherGameCache.putValueToPrefs(activity, dbVersionKey, true);
        }

        // Reached on every call, whether none or all six copies ran.
        onStepDone(STEP_DB);
    }

    /**
     * Does nothing while no config is loaded. For an empty city it checks the raw city string from
     * AppConfigManager in turn against empty, "[]" and "null". Any other value logs only the first
     * event. Otherwise each check below logs on its own, and the last two always log one of their
     * two events.
     */
    private void logCityInfo() {
        if (getAppConfig() != null) {
            if (getAppConfig().isEmptyCity()) {
                UmengEventTracker.logCityType("isEmptyCity");
                AppConfigResponse appConfigResponse = AppConfigManager.getInstance().getAppConfigResponse();
                String city = appConfigResponse.getCity();
                if (TextUtils.isEmpty(city)) {
                    UmengEventTracker.logCityType("isEmptyCity_isEmpty");
                } else {
                    if (city.equals("[]")) {
                        UmengEventTracker.logCityType("isEmptyCity_[]");
                    } else {

                        if (city.equals("null")) {
                            UmengEventTracker.logCityType("isEmptyCity_null");
                        }
                    }
                }
            } else {
                if (getAppConfig().isCitySheng()) {
                    UmengEventTracker.logCityType("isCitySheng");
                }
                if (AppStoreUtil.isDefaultAppStoreCity(false)) {
                    UmengEventTracker.logCityType("isInCompanyCity");
                }
                if (AppStoreUtil.isAppStoreCity(false)) {
                    UmengEventTracker.logCityType("isAppStoreCity");
                }
                if (AppStoreUtil.isCircleAvailable()) {
                    UmengEventTracker.logCityType("isMayPrivacyCheckCity");
                }
                if (AppStoreUtil.isCircleCommentAllowed()) {
                    UmengEventTracker.logCityType("isSmallSafeCity");
                } else {
                    UmengEventTracker.logCityType("notSmallSafeCity");
                }
                if (AppStoreUtil.isCapitalCity(false)) {
                    UmengEventTracker.logCityType("isShengHui");
                } else {
                    UmengEventTracker.logCityType("notShengHui");
                }
            }
        }
    }

    /**
     * The callback ignores success and msg, so a failed registration still marks the user step
     * done.
     */
    final void awaitUpdate() {
        final SplashPresenter self = this;
        UserInfoHelper.registerNewUser((success, msg) -> self.mainHandler.sendEmptyMessage(SplashPresenter.STEP_USER));
    }

    /**
     * Sends only when no ad view is shown and the channel matches one of the three checks. The
     * message joins the config city, the whole minutes since first use and the formatted first-use
     * time.
     */
    private void uploadCityInfo() {
        LogUtils.error("uploadCity3*************" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        if (!AdManager.isShowADView()) {
            if (AppStoreUtil.isVivoChannel() || AppStoreUtil.isHuaweiChannel() || AppStoreUtil.isRongyaoChannel()) {
                // Only sent during the first 100 days of 2026
                Calendar instance = Calendar.getInstance();
                if (instance.get(Calendar.YEAR) == 2026) {
                    if (instance.get(Calendar.DAY_OF_YEAR) <= 100) {
                        long firstTime = CommonUtil.getFirstUseTime();
                        long currentTimeMillis = System.currentTimeMillis() - firstTime;
                        // For example, 5,400,000 ms since first use gives 5,400 s and then 90
                        // minutes; integer division drops any partial minute.
                        int minute = (int) (currentTimeMillis / 1000 / 60);
                        String msg = AppConfigManager.getInstance().getAppConfigResponse().city + "；" + minute + ";" + DateUtil.formatChineseMinute(firstTime);
                        ServerUtil.postFeedBack(activity, ChannelManager.getChannel(), msg, null);
                    }
                }
            }
        }
    }

    /**
     * Marks three steps done but not STEP_AD, so refresh still waits for the ad to close. Each
     * call also pushes the current flags to the view.
     */
    public void cancelLoading() {
        onStepDone(STEP_UPDATE);
        onStepDone(STEP_DB);
        onStepDone(STEP_USER);
        if (startCall != null) {
            startCall.cancel();
        }
    }

    /**
     * A cached response is reused, with no request made, only while its window is still open and
     * it does not ask for a reload. Every other path, including a parse failure, falls through to
     * the network request at the end.
     */
    public void loadStartData() {
        try {
            // The timestamp is stored as a string with default "0"; a non-numeric value makes
            // Long.valueOf throw, which sends control to the catch block.
            long shared = Long.valueOf(SharedPrefUtil.getSharedValue(activity, "file_startdata", "key_last_getupdate_time", String.class, "0"));

            String json = SharedPrefUtil.getSharedValue(activity, "file_startdata", "key_last_getupdate_content", String.class, "");
            AppConfigResponse appConfigResponse = (AppConfigResponse) GsonHelper.fromJson(json, new AppConfigType(this).getType());
            // A parsed cache is saved and kept even when it turns out stale and a fresh request
            // follows.
            if (appConfigResponse != null && !TextUtils.isEmpty(json)) {
                AppConfigManager.getInstance().saveAppConfig(appConfigResponse);
                this.appConfig = appConfigResponse;
                // Negative: reuse the cached config for the same day; positive: reuse it for that many hours
                int startReLoadHours = appConfigResponse.getExtraProperty().startReLoadHours;
                if (startReLoadHours < 0) {
                    if (DateUtil.isToday(shared)) {
                        if (!appConfigResponse.isNeedReLoad()) {
                            applyConfig(appConfigResponse);
                            return;
                        }
                    }
                } else if (startReLoadHours > 0) {
                    if (!CommonUtil.isTimeOut(shared, startReLoadHours)) {
                        if (!appConfigResponse.isNeedReLoad()) {
                            applyConfig(appConfigResponse);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The report is sent only when CommonUtil.isUpAdAllowed allows it; the stack trace is
            // printed in every case.
            if (CommonUtil.isUpAdAllowed()) {
                String shared = SharedPrefUtil.getSharedValue(activity, "file_startdata", "key_last_getupdate_content", String.class, "");
                Object shared1 = SharedPrefUtil.getSharedValue(activity, "key_firstuse_time", Long.class, 0L);

                String log = "第一次打开时间：" + shared1;
                log = log + "\n" + ("用户uuid：" + UserInfoHelper.getIdCode2());
                log = log + "\n" + ("渠道：" + ChannelManager.getChannel());
                log = log + "\n" + "上次start缓存 ：" + shared;
                CrashReporter.report("showAd缓存解析异常", "showAd缓存解析异常" + "\n" + log);
            }
        }

        // Reached after the catch block too, so a broken cache still leads to a fresh start
        // request.
        startCall = ServerUtil.getStart(activity, new AppConfigCallback(this));
    }

    // Reports a start response whose ad info is missing or has ads switched off
    static void logAdState(AppConfigResponse appConfigResponse) {
        // isLog ends up true when the response is null, when adInfo is null, or when isShowAd
        // returns false.
        boolean isLog = false;
        if (appConfigResponse != null) {
            Advertisement ad = appConfigResponse.adInfo;
            if (ad != null) {
                if (ad.isShowAd()) {
                    isLog = false;
                } else {
                    isLog = true;
                }
            } else {
                isLog = true;
            }
        } else {
            isLog = true;
        }
        if (!isLog) {
            return;
        }

        // Both report paths below are gated by this check.
        if (!CommonUtil.isUpAdAllowed()) {
            return;
        }

        Context appContext = MyApplication.getAppContext();
        String firstLog = "第一次打开时间：" + DateUtil.formatChineseMinute(SharedPrefUtil.getSharedValue(appContext, "key_firstuse_time", Long.class, 0L));
        String last1 = SharedPrefUtil.getSharedValue(appContext, "file_startdata", "key_last_getupdate_content", String.class, "");
        // A present adInfo here means showAd was false, so this path reports under the
        // showAd-false title and returns. A null response or null adInfo falls through to the
        // empty-data report.
        if (appConfigResponse != null) {
            Advertisement ad2 = appConfigResponse.adInfo;
            if (ad2 != null) {
                firstLog = firstLog + "\n" + ("用户Code：" + UserInfoHelper.getIdCode2());
                firstLog = firstLog + "\n" + ("用户uuid：" + UserInfoHelper.getUuid2());
                firstLog = firstLog + "\n" + ("渠道：" + ChannelManager.getChannel());
                // The response is joined through string concatenation, so a null response does not
                // throw here.
                firstLog = firstLog + "\n" + ("信息 ：" + appConfigResponse);
                firstLog = firstLog + "\n" + "上次start缓存 ：" + last1;

                CrashReporter.report("showAd为false", "Start接口返回showAd为false" + "\n" + firstLog);
                return;
            }
        }

        firstLog = firstLog + "\n" + ("用户Code：" + UserInfoHelper.getIdCode2());
        firstLog = firstLog + "\n" + ("用户uuid：" + UserInfoHelper.getUuid2());
        firstLog = firstLog + "\n" + ("渠道：" + ChannelManager.getChannel());
        firstLog = firstLog + "\n" + ("信息 ：" + appConfigResponse);
        firstLog = firstLog + "\n" + "上次start缓存 ：" + last1;

        CrashReporter.report("showAd为null", "Start接口返回数据为空" + "\n" + firstLog);
    }

    /**
     * loadStartData runs first so its request is already in flight. Cities are requested only when
     * the province list is empty, and the init thread starts last.
     */
    public void startLoading(Activity activity) {
        loadStartData();
        if (CollectionUtil.isEmpty(ProvinceLookup.getProvinceList())) {
            ServerUtil.getCitys(null);
        }
        startTimerThread();
    }

    /**
     * Each call creates and starts a new InitThread bound to this presenter.
     */
    public void startTimerThread() {
        InitThread thread = new InitThread(this);
        thread.start();
    }

    /**
     * A code outside the four steps, such as STEP_TIMEOUT, sets no flag but still updates the
     * controls and checks for completion. Once all four flags are true, every later call calls
     * refresh again.
     */
    public void onStepDone(int checkType) {
        if (checkType == STEP_UPDATE) {
            updateOk = true;
        } else if (checkType == STEP_DB) {
            dbOk = true;
        } else if (checkType == STEP_AD) {
            adClosed = true;
        } else if (checkType == STEP_USER) {
            userOk = true;
        }

        // The view can be detached by now, so both view calls are null-checked.
        if (getView() != null) {
            getView().setControlsVisible(updateOk, dbOk, adClosed, userOk);
        }

        LogUtils.debug(simpleName + " checkToMain checkType==" + checkType + "  isUpdateOK=" + updateOk + " isInitDbOk=" + dbOk + "  isAdClose=" + adClosed + "  isInitUserOk=" + userOk);

        if (updateOk && dbOk && adClosed && userOk) {
            if (getView() != null) {
                getView().refresh();
            }
        }
    }

    /**
     * The config is saved to AppConfigManager before the city helpers run, because uploadCityInfo
     * and logCityInfo read the city from that manager.
     */
    void applyConfig(AppConfigResponse appConfigResponse) {
        configLoaded = true;
        this.appConfig = appConfigResponse;
        // The first-use time is written only when none is stored yet, so later launches keep the
        // original value that uploadCityInfo measures from.
        long shared = SharedPrefUtil.getSharedLong("key_firstuse_time", 0L);
        if (shared <= 0) {
            CommonUtil.saveFirstUseTime(System.currentTimeMillis());
        }
        AppConfigManager.getInstance().saveAppConfig(appConfigResponse);

        uploadCityInfo();
        logCityInfo();
        if (appConfigResponse == null) {
            onStepDone(STEP_UPDATE);
        } else {
            onStepDone(STEP_UPDATE);
        }
    }

    /**
     * Registered users are fetched by user id and others by device id; both callbacks get this
     * presenter so they can report back.
     */
    public void initUserInfo(final Activity activity) {
        if (UserInfoHelper.isRegistered()) {
            LogUtils.debug(simpleName + " initUserInfo getUserByUserId");
            ServerUtil.getUserByUserId(false, new UserInfoUploadCallback(this));
        } else {
            LogUtils.debug(simpleName + " initUserInfo getUserByDeviceId");
            ServerUtil.getUserByDeviceId(new UserInfoCallback(this));
        }
    }
}
