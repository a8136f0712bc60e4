/*
 * Chooses and loads ads for banner, splash and feed slots, using a per-position ad config that
 * comes first from a cached JSON string in shared preferences and then from the server.
 * processAdConfig filters that config into AdConfigMap, builds the weighted maps in
 * WeightModelManager and saves CSJ position ids to shared preferences. The public entry points
 * each run their own gates (app store rule, new-user rule, showADView, and VIP for banner and
 * splash) before handing off to the CSJ loaders. The singleton remembers the last banner activity
 * and container, and a 30-second timer reloads that banner while its entry stays in
 * nativeExpressMap.
 */
package com.brivovel.tiwang.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.ad.csj.CsjBannerExpress;
import com.brivovel.tiwang.ad.csj.CsjSplash;
import com.brivovel.tiwang.ad.csj.ScjFeedTTAd;
import com.brivovel.tiwang.ad.gdt.NativeExpress;
import com.brivovel.tiwang.ad.interfaces.FeedTTAdListener;
import com.brivovel.tiwang.ad.interfaces.NativeExpressListener;
import com.brivovel.tiwang.ad.interfaces.SplashListener;
import com.brivovel.tiwang.ad.model.AdConfig;
import com.brivovel.tiwang.ad.model.AdConfigMap;
import com.brivovel.tiwang.ad.model.AdPosition;
import com.brivovel.tiwang.ad.model.AdProperty;
import com.brivovel.tiwang.ad.model.SupportAdvertiser;
import com.brivovel.tiwang.ad.model.WeightModel;
import com.brivovel.tiwang.ad.weight.arithmetic.RandomRoundRobin;
import com.brivovel.tiwang.ad.weight.arithmetic.RandomWeightRoundRobin;
import com.brivovel.tiwang.ad.weight.arithmetic.RoundRobinInterface;
import com.brivovel.tiwang.ad.weight.manager.WeightModelManager;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.util2.VipUtil;
import com.brivovel.tiwang.json.GsonHelper;
import com.brivovel.tiwang.model.response.BaseResponse;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.BuyVipDialogs;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import app.update.callback.ResponseCallback;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.utils.device.DeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class AdManager {

    private static final String tag = "ad-manager-" + AdManager.class.getSimpleName();

    /**
     * The last activity and container passed to showNativeExpressView. runTimerSchedule reloads
     * the banner into them, and cleanNativeExpressView clears them only when that same activity is
     * cleaned.
     */
    private ViewGroup containerView;
    private Activity activity;

    /**
     * Defaults to false, so banner and splash stay off until setShowADView(true) is called, unless
     * AppInitializer.featureFlag is set.
     */
    private static boolean showADView = false;

    /**
     * Created lazily by getInstance. Creating it also starts the refresh timer.
     */
    private static AdManager adManager;

    /**
     * On banner close the VIP dialog is shown first, on the banner's activity, then the static
     * adListener is told. The listener may be null if setAdListener was never called.
     */
    private NativeExpressListener nativeExpressListener = new NativeExpressListener() {
        @Override
        public void onAdClose() {
            showByVipDialog(activity);
            if (null != adListener)
                adListener.onAdClose();
        }
    };

    /**
     * loadExpressAd uses this on every call to pick one WeightModel from
     * WeightModelManager.bannerNativeMap. The splash path instead draws from the raw config list
     * with RandomRoundRobin.
     */
    private RoundRobinInterface roundRobinInterface = new RandomWeightRoundRobin();

    /**
     * Field initializers run before this body, so timer and nativeExpressMap already exist even
     * though they are declared further down. The first run has zero delay, and every run is posted
     * from the Timer thread to the main thread, where the banner map and fields are written.
     */
    private AdManager() {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.debug(tag, "timer  schedule");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        runTimerSchedule();
                    }
                });
            }
        }, 0, TIMER_PERIOD);
    }

    /**
     * The outer test skips the lock once the instance exists. The inner test stops two threads
     * that both saw null from each building a manager, which would start two timers.
     */
    public static AdManager getInstance() {
        if (null == adManager) {
            synchronized (AdManager.class) {
                if (null == adManager) {
                    adManager = new AdManager();
                }
            }
        }
        return adManager;
    }

    public static void setShowADView(boolean showADView) {
        AdManager.showADView = showADView;
    }

    /**
     * AppInitializer.featureFlag forces true whatever showADView holds. Otherwise the stored flag
     * decides.
     */
    public static boolean isShowADView() {
        if (AppInitializer.featureFlag)
            return true;
        return showADView;
    }

    /**
     * Applies the cached config synchronously first, so ads can be chosen before the network
     * answers. When online, it then fetches fresh config on a new thread and applies it again in
     * onSuccess. Returns this so calls can be chained.
     */
    public AdManager init(final Context context) {
        // The empty default means nothing was cached, and the parse block is skipped.
        String adPropertyStr = SharedPrefUtil.getSharedValue(context, "key_ad_property", String.class, "");
        if (!TextUtils.isEmpty(adPropertyStr)) {
            try {
                // Any parse or processing exception is caught and printed. A corrupt cached string
                // therefore leaves AdConfigMap as it was, and init still goes on to the network
                // fetch.
                BaseResponse<List<AdProperty>> baseResponse = GsonHelper.parseBaseResponse(adPropertyStr, new TypeToken<BaseResponse<List<AdProperty>>>() {
                }.getType());
                if (null != baseResponse) {
                    List<AdProperty> adPropertyList = baseResponse.getResult();
                    processAdConfig(adPropertyList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (DeviceUtil.isNetworkAvailable(context)) {
            new Thread() {
                public void run() {
                    ServerUtil.getAdProperty(context, new ResponseCallback<List<AdProperty>>() {
                        @Override
                        public void onSuccess(List<AdProperty> adProperty) {
                            LogUtils.debug(tag, "onSuccess********" + adProperty);
                            processAdConfig(adProperty);
                        }

                        @Override
                        public void onFailed(String errCode, String errMsg) {

                        }
                    });
                }
            }.start();
        }

        return this;
    }

    /**
     * For each known position, stores only the configs whose advertiser names a SupportAdvertiser
     * constant. It then rebuilds the reward-video and banner weight maps and saves CSJ ids. A
     * position left with no valid config keeps its earlier AdConfigMap entry, because
     * setAdConfigList is called only for a non-empty list.
     */
    private void processAdConfig(List<AdProperty> adPropertyList) {
        if (null != adPropertyList && adPropertyList.size() > 0) {
            for (AdProperty adProperty : adPropertyList) {
                String position = adProperty.getPosition();
                try {
                    // A null or unknown position name throws here. The outer catch then skips only
                    // this position, and the loop goes on with the rest.
                    AdPosition adPosition = AdPosition.valueOf(position);
                    if (null != adPosition) {
                        List<AdConfig> adConfigList = adProperty.getConfig();
                        List<AdConfig> tempAdConfigList = new ArrayList<>();
                        if (null != adConfigList && adConfigList.size() > 0) {
                            for (AdConfig adConfig : adConfigList) {
                                try {
                                    // Same filter for each advertiser: an unknown name drops just
                                    // that config, not the whole position.
                                    SupportAdvertiser advertiser = SupportAdvertiser.valueOf(adConfig.getAdvertiser());
                                    if (null != advertiser) {
                                        tempAdConfigList.add(adConfig);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (tempAdConfigList.size() > 0) {
                            AdConfigMap.getInstance().setAdConfigList(adPosition.name(), tempAdConfigList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            List<AdConfig> rewardVideoAdConfigList = AdConfigMap.getInstance().getAdConfigList(AdPosition.REWARD_VIDEO.name());
            if (false == CollectionUtil.isEmpty(rewardVideoAdConfigList)) {
                //处理穿山甲激励视频
                Map<String, WeightModel> rewardVideoMap = new TreeMap<>();
                for (AdConfig adConfig : rewardVideoAdConfigList) {
                    // The TreeMap is keyed on advertiser name, so two configs for the same
                    // advertiser keep only the last one. Both weight arguments start at the
                    // configured weight, and a non-numeric weight makes Integer.valueOf throw out
                    // of processAdConfig.
                    rewardVideoMap.put(adConfig.getAdvertiser(), new WeightModel(adConfig, Integer.valueOf(adConfig.getWeight()),
                            Integer.valueOf(adConfig.getWeight())));
                    // For a CSJ entry, its app id and reward-video position id are saved under
                    // fixed keys.
                    if (SupportAdvertiser.CSJ.name().equals(adConfig.getAdvertiser())) {
                        SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), "key_csj_app_id", adConfig.getAppId());
                        SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), "key_csj_reward_video_pos_id", adConfig.getPositionId());
                    }
                }
                // This runs only when the list is non-empty, so an update without reward-video
                // configs keeps the previous map.
                WeightModelManager.rewardVideoMap = rewardVideoMap;
            }

            List<AdConfig> bannerNativeAdConfigList = AdConfigMap.getInstance().getAdConfigList(AdPosition.NATIVE_EXPRESS.name());
            if (false == CollectionUtil.isEmpty(bannerNativeAdConfigList)) {
                Map<String, WeightModel> bannerNativeMap = new TreeMap<>();
                for (AdConfig adConfig : bannerNativeAdConfigList) {
                    // Same keying as the reward-video map: one WeightModel per advertiser name,
                    // with both weight fields set from the config weight.
                    bannerNativeMap.put(adConfig.getAdvertiser(), new WeightModel(adConfig, Integer.valueOf(adConfig.getWeight()),
                            Integer.valueOf(adConfig.getWeight())));
                    if (SupportAdvertiser.CSJ.name().equals(adConfig.getAdvertiser())) {
                        SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), "key_csj_banner_express_pos_id", adConfig.getPositionId());
                    }
                }
                // Replaced only for a non-empty banner list, so the earlier weights stay
                // otherwise.
                WeightModelManager.bannerNativeMap = bannerNativeMap;
            }
        }


        // Splash and feed ids are saved outside the non-empty check. They are read back from
        // AdConfigMap even when adPropertyList is null or empty, using whatever an earlier call
        // stored.
        List<AdConfig> splash = AdConfigMap.getInstance().getAdConfigList(AdPosition.SPLASH.name());
        if (false == CollectionUtil.isEmpty(splash)) {
            for (AdConfig adConfig : splash) {
                if (SupportAdvertiser.CSJ.name().equals(adConfig.getAdvertiser())) {
                    SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), "key_csj_splash_pos_id", adConfig.getPositionId());
                }
            }
        }

        List<AdConfig> feed = AdConfigMap.getInstance().getAdConfigList(AdPosition.CONTENT.name());
        if (false == CollectionUtil.isEmpty(feed)) {
            for (AdConfig adConfig : feed) {
                if (SupportAdvertiser.CSJ.name().equals(adConfig.getAdvertiser())) {
                    SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), "key_csj_feed_ad_pos_id", adConfig.getPositionId());
                }
            }
        }
    }


    /**
     * When a gate fails, it logs the reason through UmengEventTracker and returns false. The gates
     * are: null arguments, JcShowAdUtil, the new-user rule, isShowADView, VIP, and the activity
     * being listed in closeAdActivitys. On success it records the activity and container,
     * registers a new NativeExpress under the activity's simple name (replacing any entry for that
     * name) and loads once right away.
     */
    public boolean showNativeExpressView(Activity activity, ViewGroup bannerContainer) {
        if (null == activity || null == bannerContainer) {
            LogUtils.debug(tag, "showNativeExpressView activity or bannerContainer is null");
            UmengEventTracker.logAdShowUnshow(false, false, "ActOrView null");
            return false;
        }

        if (!com.brivovel.tiwang.util.appstore.JcShowAdUtil.isShowAd()) {
            UmengEventTracker.logAdShowUnshow(false, false, "JCShowAdUtil");
            return false;
        }

        if (!AppStoreUtil.isNewUserShowAd()) {
            LogUtils.debug(tag, "showNativeExpressView isNewUser");
            UmengEventTracker.logAdShowUnshow(false, false, "NewUserUnShow");
            return false;
        }
        if (!isShowADView()) {
            LogUtils.debug(tag, "showNativeExpressView showADView is false");
            UmengEventTracker.logAdShowUnshow(false, false, "showADView is false");
            return false;
        }
        if (VipUtil.isVip()) {
            LogUtils.debug(tag, "showNativeExpressView isVipUser");
            UmengEventTracker.logAdShowHw(false, false, "isVip");
            return false;
        }
        LogUtils.debug(tag, "showNativeExpressView activity=" + activity.getClass().getSimpleName());

        if (isHideByActivity(activity)) {
            UmengEventTracker.logAdShowUnshow(false, false, "isHideByActivity");
            return false;
        }

        // runTimerSchedule reloads into these every 30 seconds, so a later call from another
        // activity moves the periodic refresh to that activity.
        this.activity = activity;
        this.containerView = bannerContainer;
        NativeExpress object = new NativeExpress();
        nativeExpressMap.put(activity.getClass().getSimpleName(), object);
        loadExpressAd(activity, bannerContainer, object);
        UmengEventTracker.logAdShowUnshow(true, false, "调用 loadExpressAd");
        return true;
    }

    /**
     * The advertiser defaults to CSJ and changes only when the weighted pick returns a model whose
     * advertiser name parses. An empty map or an unknown name therefore still loads CSJ, and every
     * switch branch reaches CsjBannerExpress.
     */
    private void loadExpressAd(Activity activity, ViewGroup bannerContainer, NativeExpress nativeExpress) {
        WeightModel weightModel = roundRobinInterface.roundRobinWeightModel(WeightModelManager.bannerNativeMap);

        LogUtils.debug(tag, "loadExpressAd weightModel=" + weightModel);

        SupportAdvertiser advertiser = SupportAdvertiser.CSJ;
        if (null != weightModel) {
            // getT returns the AdConfig stored when processAdConfig built bannerNativeMap, which
            // is why this cast holds for models picked from that map.
            AdConfig adConfig = (AdConfig) weightModel.getT();
            try {
                advertiser = SupportAdvertiser.valueOf(adConfig.getAdvertiser());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (advertiser) {
            case CSJ:
            default:
                CsjBannerExpress.getInstance().loadExpressAd(activity, bannerContainer, "",
                        "", nativeExpressListener);
                break;
        }

        LogUtils.debug(tag, "express 使用(" + advertiser.getDescription() + ")广告");
    }

    /**
     * Returns the advertiser name used, or an empty string when a gate stops it. Here the
     * null-argument check comes after the other gates, and every outcome is logged through
     * logAdShowHw. One config is picked at random from the SPLASH list, but both switch branches
     * show the CSJ splash.
     */
    public String showSplashView(Activity activity, ViewGroup adViewGroup, SplashListener listener) {
        if (!com.brivovel.tiwang.util.appstore.JcShowAdUtil.isShowAd()) {
            UmengEventTracker.logAdShowHw(false, false, "JCShowAdUtil");
            return "";
        }
        if (!AppStoreUtil.isNewUserShowAd()) {
            LogUtils.debug(tag, "showSplashView isNewUser");
            UmengEventTracker.logAdShowHw(false, false, "NewUserUnShow");
            return "";
        }
        if (!isShowADView()) {
            LogUtils.debug(tag, "showSplashView showADView is false");
            UmengEventTracker.logAdShowHw(false, false, "showADView is false");
            return "";
        }
        if (VipUtil.isVip()) {
            LogUtils.debug(tag, "showSplashView isVipUser");
            UmengEventTracker.logAdShowHw(false, false, "isVip");
            return "";
        }

        if (null == activity || null == adViewGroup) {
            LogUtils.debug(tag, "showSplashView activity or bannerContainer is null");
            UmengEventTracker.logAdShowHw(false, false, "ActOrView null");
            return "";
        }

        AdConfig adConfig = null;
        List<AdConfig> adConfigList = AdConfigMap.getInstance().getAdConfigList(AdPosition.SPLASH.name());
        if (adConfigList != null && adConfigList.size() > 0) {
            adConfig = RandomRoundRobin.random(adConfigList);
        }

        SupportAdvertiser advertiserEnum = SupportAdvertiser.CSJ;
        if (null != adConfig) {
            try {
                advertiserEnum = SupportAdvertiser.valueOf(adConfig.getAdvertiser());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (advertiserEnum) {
            case CSJ:
                CsjSplash.getInstance().showSplash(activity, "", "", 3000, adViewGroup, listener);
                break;
            default:
                CsjSplash.getInstance().showSplash(activity, "", "", 3000, adViewGroup, listener);
                // Resetting here means the returned name and the log line always say CSJ once the
                // switch is reached.
                advertiserEnum = SupportAdvertiser.CSJ;
                break;
        }
        // An enum name is never empty, so the first argument is always true at this point.
        UmengEventTracker.logAdShowHw(!TextUtils.isEmpty(advertiserEnum.name()), false, "调用 showSplash");

        LogUtils.debug(tag, "splash 使用(" + advertiserEnum.getDescription() + ")广告");

        return advertiserEnum.name();
    }

    /**
     * activity must be non-null. Only the entry for its class simple name is removed and
     * destroyed, with the banner CsjBannerExpress holds for this activity. The activity and its
     * container are let go here too.
     */
    public void cleanNativeExpressView(Activity activity) {
        NativeExpress expressAd = nativeExpressMap.remove(activity.getClass().getSimpleName());
        if (null != expressAd) {
            expressAd.destroy();
            CsjBannerExpress.getInstance().destroy(activity);
        }
        // This compares references, so cleaning a different activity leaves the timer's current
        // target alone.
        if (this.activity == activity) {
            this.activity = null;
            this.containerView = null;
        }
    }

    /**
     * The VIP dialog on a feed close opens on this activity; the banner's activity stays as it is.
     * This reads the raw showADView, so AppInitializer.featureFlag has no effect here, and no VIP
     * check is made.
     */
    public void loadFeedAd(Activity activity, FeedTTAdListener feedTTAdListener) {
        if (!com.brivovel.tiwang.util.appstore.JcShowAdUtil.isShowAd()) {
            return;
        }
        if (!AppStoreUtil.isNewUserShowAd()) {
            LogUtils.debug(tag, "loadFeedAd isNewUser");
            return;
        }
        if (!showADView) {
            LogUtils.debug(tag, "loadFeedAd showADView is false");
            return;
        }

        // The wrapper forwards each callback only when a listener was given. With a null
        // feedTTAdListener the feed still loads and a close still opens the VIP dialog.
        ScjFeedTTAd.getInstance().loadFeedAd("", "", new FeedTTAdListener() {
            @Override
            public void onError(String position, int code, String msg) {
                if (null != feedTTAdListener) {
                    feedTTAdListener.onError(position, code, msg);
                }
            }

            @Override
            public void onFeedAdLoad(String position, List<TTNativeExpressAd> ttNativeExpressAdList) {
                if (null != feedTTAdListener) {
                    feedTTAdListener.onFeedAdLoad(position, ttNativeExpressAdList);
                }
            }

            @Override
            public void onCloseFeedAd(String position, TTNativeExpressAd ttNativeExpressAd) {
                LogUtils.debug(tag, "onCloseFeedAd");
                showByVipDialog(activity);

                if (null != feedTTAdListener) {
                    feedTTAdListener.onCloseFeedAd(position, ttNativeExpressAd);
                }
            }
        });
    }

    /**
     * Opens on the activity of the ad that was closed.
     */
    private void showByVipDialog(Activity activity) {
        BuyVipDialogs.show(activity, null);
    }

    /**
     * Keyed by activity class simple name, so two live instances of the same activity class share
     * one entry.
     */
    private Map<String, NativeExpress> nativeExpressMap = new HashMap<>();
    /**
     * The timer period in milliseconds: 30 * 1000 = 30000, so a reload every 30 seconds.
     */
    private static final int TIMER_PERIOD = 30 * 1000;
    private Timer timer = new Timer();

    /**
     * closeAdActivitys is a list of simple class names joined by '&'. With no '&', the whole
     * string must equal the name. Example: "MainActivity&DetailActivity" hides DetailActivity,
     * while "MainActivity" hides MainActivity but not "MainActivityB". Matching is exact and
     * case-sensitive, and a null or empty value hides nothing.
     */
    private boolean isHideByActivity(Activity activity) {
        String closeAdActivitys = AppConfigManager.getInstance().getAppConfig().closeAdActivitys;
        String simpleName = activity.getClass().getSimpleName();
        boolean isHide = false;
        if (!TextUtils.isEmpty(closeAdActivitys)) {
            if (closeAdActivitys.contains("&")) {
                List<String> activityList = Arrays.asList(closeAdActivitys.split("&"));
                isHide = activityList.contains(simpleName);
            } else {
                isHide = simpleName.equals(closeAdActivitys);
            }
        }

        LogUtils.debug(tag, "showNativeExpressView isHideByActivity simpleName=" + simpleName + "  isHide=" + isHide + "  closeAdActivitys=" + closeAdActivitys);
        return isHide;
    }

    /**
     * Destroys and removes every banner through the iterator, which avoids a
     * ConcurrentModificationException. The remembered activity stays set, but with the map empty
     * the timer finds nothing to reload.
     */
    public void destroyNativeExpressView(Context context) {
        Iterator<Map.Entry<String, NativeExpress>> iterator = nativeExpressMap.entrySet().iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().destroy();
            iterator.remove();
        }
    }

    /**
     * Reloads only while the remembered activity still has an entry in nativeExpressMap. After a
     * clean or destroy the timer keeps firing but does nothing. The existing NativeExpress entry
     * is passed again, not replaced.
     */
    private void runTimerSchedule() {
        LogUtils.debug(tag, "runTimerSchedule activity=" + (null != this.activity ? this.activity.getClass().getSimpleName() : null));

        if (null != this.activity) {
            NativeExpress expressAd = nativeExpressMap.get(this.activity.getClass().getSimpleName());
            if (null != expressAd) {
                loadExpressAd(activity, containerView, expressAd);
            }
        }
    }

    /**
     * adListener is static, so the last listener set applies app-wide and stays until it is
     * replaced.
     */
    public void setAdListener(ADListener adListener) {
        getInstance().adListener = adListener;
    }

    private static ADListener adListener;

    /**
     * The callback that nativeExpressListener invokes when a banner is closed.
     */
    public interface ADListener {
        public void onAdClose();
    }

}
