/*
 * Chooses the app to pre-show as a recommendation and decides whether 'More App' may appear.
 * getNextRecomApp lazily fills the static preshowApps list and walks it round-robin, keeping its
 * cursor in shared preferences so the rotation persists across restarts. clearPreshowApps empties
 * the list so the next call rebuilds it. shouldShowPlace adds a per-place interval throttle, kept
 * as a saved timestamp, on top of shouldShowMoreApp.
 */
package com.brivovel.tiwang.recom.util;

import android.content.Context;

import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.model.response.appconfig.AppConfig;
import com.brivovel.tiwang.recommend.model.OtherApp;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;

import java.util.ArrayList;
import java.util.List;

public class RecomAppUtil {
    private static final String PRESHOW_INDEX_KEY = "key_preshow_index";
    /**
     * Joined with a showPlace key to name the preference that holds that place's last pre-show
     * time, e.g. key_preshow_appexist.
     */
    public static final String PRESHOW_KEY_PREFIX = "key_preshow_";
    public static List<OtherApp> preshowApps; //需要推荐 App
    public static long preshowIntervalMillis = 5 * 60 * 1000; //同一地点两次预先展示的最小间隔(5分钟)

    /**
     * 获取下一个被预先展示的App&轮询预先展示
     */
    public static OtherApp getNextRecomApp(Context context) {
        // The list is rebuilt only when it is null or empty, and the new list holds at most one
        // entry, this app itself. Once key_is_recommended is true it stays empty, so the check
        // below returns null.
        if(CollectionUtil.isEmpty(preshowApps)){
            preshowApps = new ArrayList<>();
            boolean isRecommended = (boolean) SharedPrefUtil.getSharedValue(context, "key_is_recommended", Boolean.class, false);
            if(!isRecommended) {
                //如果还没有提示给用户下载
                OtherApp recomApp = new OtherApp("", context.getPackageName(), R.drawable.logo, "");
                preshowApps.add(recomApp);
            }
        }
        //Return null if no available preshow app.
        if(CollectionUtil.isEmpty(preshowApps)){
            return null;
        }

        OtherApp next;
        //Get next index
        int nextIndex = getPreshowIndex();
        // A cursor past the end wraps to the start: with one app, a stored 1 becomes 0, so that
        // app is returned each time.
        if(nextIndex >= preshowApps.size()){
            nextIndex = 0;
        }
        next = preshowApps.get(nextIndex);

        //Save index
        savePreshowIndex(++nextIndex);
        return next;
    }

    /**
     * 是否显示'更多应用'
     */
    public static boolean shouldShowMoreApp(Context context){
        AppConfigManager appConfigMgr = AppConfigManager.getInstance();
        AppConfig extraProperty = null;
        if(appConfigMgr.getAppConfigResponse() != null){
            extraProperty = appConfigMgr.getAppConfigResponse().getExtraProperty();
        }

        //Only display 'More App' functions when ads are shown.
        boolean isInAdLimitArea = AdManager.isShowADView();
        if(!isInAdLimitArea){
            return false;
        }

        // A missing config response or extra property gives false.
        boolean result = false;
        if(extraProperty != null){
            result = extraProperty.isShowMoreApp;
        }
        return result;
    }

    private static int getPreshowIndex(){
        return SharedPrefUtil.getSharedInt(PRESHOW_INDEX_KEY, 0);
    }

    private static void savePreshowIndex(int index){
        SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), PRESHOW_INDEX_KEY, index);
    }

    /**
     * The saved index is kept, and getNextRecomApp wraps it to fit the rebuilt list.
     */
    public static void clearPreshowApps() {
        if(preshowApps != null){
            preshowApps.clear();
        }
    }


    public enum showPlace {
        APPEXIST("appexist");

        private String key; //用于区分在哪儿显示

        showPlace(String key){
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public static boolean shouldShowPlace(Context context, showPlace place) {
        boolean shouldShowMoreApp = shouldShowMoreApp(context);
        if (shouldShowMoreApp) {
            shouldShowMoreApp = AppStoreUtil.isShowRecomApp();
        }

        switch (place) {
            case APPEXIST:
                //需要判断间隔时间内是否显示过,首次只记录时间不显示
                String lastRequestTimeKey = PRESHOW_KEY_PREFIX + place.getKey();
                long lastReqTime = (long)SharedPrefUtil.getSharedValue(context, lastRequestTimeKey, Long.class, 0L);
                if (lastReqTime == 0) {
                    SharedPrefUtil.saveSharedValue(context, lastRequestTimeKey, System.currentTimeMillis());
                    return false;
                }
                // Example: time saved at T; a call at T+3 min returns false and saves nothing; a
                // call at T+6 min saves its own time and returns the flag.
                if (System.currentTimeMillis() - lastReqTime < preshowIntervalMillis) {
                    return false;
                }
                SharedPrefUtil.saveSharedValue(context, lastRequestTimeKey, System.currentTimeMillis());
                break;

            default:
                break;
        }

        return shouldShowMoreApp;
    }
}
