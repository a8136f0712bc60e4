/*
 * Decides once whether ads may be shown, combining a region rule (jcShowAdType) and a time rule
 * (jcShowAdTimeType) with AND. The result is cached in cachedShowAd; the feature flag bypasses
 * both rules and is not cached.
 */
package com.brivovel.tiwang.util.appstore;

import app.ntp.time.LogUtil;
import com.brivovel.tiwang.service.config.AppInitializer;

public class JcShowAdUtil {

    public static final String TAG = "JCShowAdUtil";

    public static int jcShowAdType = 1;//0：所有地区都不显示；1：所有地区显示；2：公司城市不显示；3：非公司城市显示
    public static int jcShowAdTimeType = 1;//0：任何时间都不显示；1：所有时间段都可以；2：按当前时间判断
    /**
     * 0 means not yet computed, 1 means show and 2 means hide; once non-zero, later calls return
     * it without re-reading the type fields.
     */
    public static int cachedShowAd = 0;

    public static boolean isShowAd() {
        if (AppInitializer.featureFlag) {
            return true;
        }
        if (cachedShowAd > 0) {
            boolean showAdPre = cachedShowAd == 1;
            LogUtil.debug(TAG + " isShowAd " + "  showAdPre=" + showAdPre);
            return showAdPre;
        }
        boolean isShowAdByType = false;
        if (jcShowAdType == 0) {
            isShowAdByType = false;
        } else if (jcShowAdType == 1) {
            isShowAdByType = true;
        } else if (jcShowAdType == 2) {
            // Type 2 hides ads in default, app-store and capital cities. Type 3 hides them only in
            // the default city. Unlisted values leave the result false.
            isShowAdByType = !(AppStoreUtil.isDefaultAppStoreCity(true) || AppStoreUtil.isAppStoreCity(true) || AppStoreUtil.isCapitalCity(true));
        } else if (jcShowAdType == 3) {
            isShowAdByType = !AppStoreUtil.isDefaultAppStoreCity(true);
        }
        boolean isShowAdByTime = false;
        if (jcShowAdTimeType == 0) {
            isShowAdByTime = false;
        } else if (jcShowAdTimeType == 1) {
            isShowAdByTime = true;
        } else if (jcShowAdTimeType == 2) {
            isShowAdByTime = AppStoreUtil.isOutsideBusinessHours(System.currentTimeMillis());
        }
        boolean showAd = isShowAdByType && isShowAdByTime;
        // A false result is cached too, so a change to the type fields after this call has no
        // effect until cachedShowAd is reset to 0.
        cachedShowAd = showAd ? 1 : 2;
        LogUtil.debug(TAG + " isShowAd jcShowAdType=" + jcShowAdType + "  jcShowAdTimeType=" + jcShowAdTimeType + " isShowAd=" + showAd);
        LogUtil.debug(TAG + " isShowAd " + "  isShowAdByType=" + isShowAdByType + "  isShowAdByTime=" + isShowAdByTime);
        return showAd;
    }
}
