/*
 * Holds the app's startup configuration in one shared instance and copies its values into static
 * settings of the ad, chat, limit and logging classes. The response is loaded lazily from a prefs
 * file the first time it is asked for, or supplied through saveAppConfig. Either way
 * applyAppConfig runs on it, so those statics change only when a response is loaded or saved.
 * Readers get default objects rather than null when nothing usable is cached.
 */
package com.brivovel.tiwang.user;

import android.text.TextUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.circle.activity.MessageListActivity;
import app.config.AppConstants;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.testnum.SuiJiCache;
import com.brivovel.tiwang.h.i.chaizi.ChaiZiDatabase;
import com.brivovel.tiwang.json.GsonHelper;
import com.brivovel.tiwang.model.response.appconfig.AppConfig;
import com.brivovel.tiwang.model.response.appconfig.AppConfigResponse;
import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.prefs.store.LimitConfig;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import com.brivovel.tiwang.mimc.MessageSyncHandler;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.service.config.AdConfig2;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.service.config.QQGroupProvider;
import com.brivovel.tiwang.relation.text.RelationConditionText;
import com.brivovel.tiwang.zixi.ZiXiConstants;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import app.util.device.AppUtils;

/**
 * 从本地SharedPrefrences里取启动配置数据，减少读取硬盘的频次
 */
public class AppConfigManager {
    /**
     * Created lazily by getInstance with a double-checked lock, so every caller shares one
     * response and the statics it sets.
     */
    private static AppConfigManager INSTANCE;

    /**
     * The response in use; getAppConfigResponse fills it from prefs, or with an empty default,
     * while it is null.
     */
    private AppConfigResponse appConfigResponse;
    /**
     * Set when a cached response is first loaded from prefs; a loaded response is accepted only
     * while this is still zero or below.
     */
    long lastFetchTime = 0;
    private int idiomJieLongCount;
    private int mainPageCount;

    private AppConfigManager() {
    }

    public static AppConfigManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AppConfigManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppConfigManager();
                }
            }
        }
        return INSTANCE;
    }

    public AppConfig getAppConfig() {
        // Goes through the lazy getter, so the first call may read and apply the cached config. A
        // missing extra property yields a new AppConfig that is not stored.
        if (this.getAppConfigResponse() != null && this.getAppConfigResponse().getExtraProperty() != null) {
            return this.getAppConfigResponse().getExtraProperty();
        } else {
            return new AppConfig();
        }
    }

    public int getMainPageCount() {
        return mainPageCount;
    }

    public int getIdiomJieLongCount() {
        return idiomJieLongCount;
    }

    public AppConfigResponse getAppConfigResponse() {
        if (this.appConfigResponse == null) {
            try {
                // The JSON text comes from the "file_startdata" prefs file; if parsing throws or
                // yields null, the default below is used instead.
                String content = SharedPrefUtil.getSharedValue(MyApplication.getAppContext(), "file_startdata", "key_last_getupdate_content", String.class, "");
                AppConfigResponse response = GsonHelper.fromJson(content, new AppConfigTypeToken().getType());
                if (response != null && lastFetchTime <= 0) {
                    lastFetchTime = System.currentTimeMillis();
                    this.appConfigResponse = response;
                    // Loading goes through saveAppConfig, so the cached values are also pushed
                    // into the static settings.
                    saveAppConfig(response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The default is stored, so after a failed load prefs are not read again until
        // saveAppConfig replaces it.
        if (this.appConfigResponse == null) {
            this.appConfigResponse = new AppConfigResponse();
            appConfigResponse.setExtraProperty(new AppConfig());
        }
        return appConfigResponse;
    }

    public void applyAppConfig(AppConfigResponse appConfigResponse) {
        if (appConfigResponse != null) {
            if (appConfigResponse.getAdInfo() != null) {
                // Captures the server's ad flag before the override below can change it.
                AppStoreUtil.initialized = appConfigResponse.getAdInfo().isShowAd();
            }
            // When FirstTimeUtil.isFirstUseMinutesOut(7200) is true, showAd is forced on in the
            // response, and AdManager receives that changed value next.
            if (FirstTimeUtil.isFirstUseMinutesOut(7200) && appConfigResponse.getAdInfo() != null) {
                appConfigResponse.getAdInfo().setShowAd(true);
            }
            if (appConfigResponse.getAdInfo() != null) {
                AdManager.setShowADView(appConfigResponse.getAdInfo().isShowAd());
                // Example: a configured version of 105 with an installed code of 102 gives 102 <=
                // 102 and sets the flag. An installed code of 103 does not, and a version of 0 or
                // below never does.
                int version = appConfigResponse.getAdInfo().version;
                int minSdk = AppUtils.getVersionCode(MyApplication.getAppContext(), MyApplication.getAppContext().getPackageName());
                // installed build is at least three versions behind the configured one
                if (version > 0 && minSdk <= version - 3) {
                    AppStoreUtil.gamePlayEnoughCache = true;
                }
            }

            AppConfig appConfig = appConfigResponse.getExtraProperty();
            if (appConfig != null) {
                // Copied without a guard, so a zero in the config sets this maximum to zero.
                GameLevelUtil.IDIOM_JIE_LONG_MAX_LEVEL = appConfig.idiomJieLongCount;
                AdConfig2.parseConfig(appConfig.videoAdAble);
                AdConfig2.parseConfig(appConfig.videoAdConfig2);
                // Runs after both parseConfig calls, so the timer reads whatever periods they left
                // in AdConfig2.
                VideoAdManager.getInstance().setTimer(AdConfig2.successTimerPeriod, AdConfig2.failTimerPeriod);
                // This and the later > 0 checks keep the current static value when the server
                // sends zero or a negative number. The empty-string checks do the same for text.
                if (appConfig.zbQaCount > 0) {
                    ZhengBaCache.maxTestNumCap = appConfig.zbQaCount;
                }
                if (appConfig.maxDoubleAdNum > 0) {
                    ZhengBaCache.maxDoubleAdNum = appConfig.maxDoubleAdNum;
                }
                if (appConfig.suijiQaCount > 0) {
                    SuiJiCache.highLimit = appConfig.suijiQaCount;
                }

                int teamMaxTeamNum = appConfig.maxCreateCmuNum;
                if (appConfig.minCreateCumLevel > 0) {
                    AppConstants.pageStep = appConfig.minCreateCumLevel;
                }
                if (appConfig.maxJoninCumNum > 0) {
                    AppConstants.retryLimit = appConfig.maxJoninCumNum;
                }
                //限制 出图记录 最大数据量
                if (appConfig.maxQaInRecord > 0) {
                    LimitConfig.dayCount = appConfig.maxQaInRecord;
                }

                if (appConfig.userUpdSleepSec > 0) {
                    int appendExpDelayTime = appConfig.userUpdSleepSec;
                    UserInfoService.setSyncInterval(appendExpDelayTime);
                }

                // Group number and key are replaced only together, so a half-filled pair leaves
                // both old values in place.
                if (!TextUtils.isEmpty(appConfig.feedBackQQGroup) && !TextUtils.isEmpty(appConfig.feedBackQQGroupKey)) {
                    QQGroupProvider.spareGroupNumber4 = appConfig.feedBackQQGroup;
                    QQGroupProvider.spareGroupKey4 = appConfig.feedBackQQGroupKey;
                }

                if (!TextUtils.isEmpty(appConfig.systemMsgTagConfig)) {
                    AppInitializer.appMsgSeparator = appConfig.systemMsgTagConfig;
                }
                if (!TextUtils.isEmpty(appConfig.miChatImgUrlStart)) {
                    MessageSyncHandler.imageBaseUrl = appConfig.miChatImgUrlStart;
                }
                if (!TextUtils.isEmpty(appConfig.miChatImgThumbUrlEnd)) {
                    MessageSyncHandler.thumbSuffix = appConfig.miChatImgThumbUrlEnd;
                }
                if (appConfig.videoExpDayNum > 0) {
                    LevelExpUtil.VIDEO_AD_COUNT = appConfig.videoExpDayNum;
                }
                if (appConfig.videoExpAddOnce > 0) {
                    LevelExpUtil.VIDEO_AD_EXP = appConfig.videoExpAddOnce;
                }
                // Fields copied without a check, such as this one and the city lists below, follow
                // the config even when it holds false or null.
                MimcSendHandleUtil.enabled = appConfig.isUseMiChat4;
                // In debug builds the release-log flag is ignored, and both loggers keep their
                // current enabled state.
                if (!AppUtils.isAppDebug(MyApplication.getAppContext())) {
                    LogUtil.enabled = LogUtils.enabled = appConfig.isReleaseLog;
                }

                // Unlike the other numeric checks, zero is accepted here and in the next check;
                // only negative values are skipped.
                if (appConfig.asNowDateType >= 0) {
                    AppStoreUtil.useCount = appConfig.asNowDateType;
                    if (appConfig.asNowDateType == 1) {
                        // Type 1 rewrites the config object itself. The next check then sets
                        // AppStoreUtil.sessionCount to 1 whatever the server sent, and later
                        // readers of this AppConfig see openStudyType4 as 3.
                        appConfig.asUseDenSDKType = 1;
                        appConfig.openStudyType4 = 3;
                    }
                }
                if (appConfig.asUseDenSDKType >= 0) {
                    AppStoreUtil.sessionCount = appConfig.asUseDenSDKType;
                }

                AppStoreUtil.extraCities = appConfig.addStoreCity;
                AppStoreUtil.blockedCities = appConfig.removeStoreCity;

                MessageListActivity.useLocalCache = appConfig.isPinLunUseXMiData;

                if (appConfig.maxGuanXiPeople > 0) {
                    RelationConditionText.MAX_RELATIONS = appConfig.maxGuanXiPeople;
                }

                if (appConfig.zxOneExpSeconds > 0) {
                    ZiXiConstants.DEFAULT_MINUTES = appConfig.zxOneExpSeconds;
                }

                if (appConfig.zxMaxExpOneDay > 0) {
                    ZiXiConstants.DEFAULT_INTERVAL_MS = appConfig.zxMaxExpOneDay;
                }
                if (!TextUtils.isEmpty(appConfig.sendMsgMinLevel)) {
                    SendMsgLimit.applyServerParams(appConfig.sendMsgMinLevel);
                }

                ChaiZiDatabase.reorderPending = appConfig.isChaiZiTest;
            }
        }
    }

    /**
     * Keeps the response in memory and applies it at once; this method writes nothing to prefs.
     */
    public void saveAppConfig(AppConfigResponse appConfigResponse) {
        this.appConfigResponse = appConfigResponse;
        applyAppConfig(appConfigResponse);
    }

    /**
     * These two counts are held only in memory; applyAppConfig does not fill them.
     */
    public void setIdiomJieLongCount(int idiomJieLongCount) {
        this.idiomJieLongCount = idiomJieLongCount;
    }

    public void setMainPageCount(int mainPageCount) {
        this.mainPageCount = mainPageCount;
    }
}
