/*
 * Handles the startup config response for SplashPresenter. On success it records server times and
 * a first-use time, and fills an empty or province-level city from the presenter's previous
 * config. It then caches the response as JSON with a timestamp under file_startdata and passes it
 * to applyConfig. On failure it marks step 101 done and reapplies the previous config. If that
 * config would show no ad and CommonUtil.isUpAdAllowed is true, it also reports the cached state
 * through CrashReporter.
 */
package com.brivovel.tiwang.splash;

import app.update.callback.ResponseCallback;
import app.prefs.ChannelManager;
import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.json.GsonHelper;
import com.brivovel.tiwang.model.response.appconfig.AppConfigResponse;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventLogger;
import com.brivovel.tiwang.util2.CommonUtil;

import java.util.Calendar;

class AppConfigCallback implements ResponseCallback<AppConfigResponse> {
    final SplashPresenter owner;

    AppConfigCallback(SplashPresenter splashPresenter) {
        owner = splashPresenter;
    }

    @Override
    public void onSuccess(AppConfigResponse appConfigResponse) {
        // A null response skips all saving but still reaches applyConfig below as null.
        if (appConfigResponse != null) {
            UmengEventLogger.logEvent(appConfigResponse.isEmptyCity() ? "start_city_empty" : "start_city_ok");
            // Times are stored only when serverTime is positive; the first server time is written
            // once, the latest on every success.
            if (appConfigResponse.serverTime > 0) {
                //保存第一次获取到的服务器时间
                if (FirstTimeUtil.getFirstTimeServer() <= 0) {
                    FirstTimeUtil.setFirstTimeServer(appConfigResponse.serverTime);
                }
                //保存最后一次获取到的服务器时间
                FirstTimeUtil.setLatestTimeServer(appConfigResponse.serverTime);

                //保存首次安装时间
                long saveTime = SharedPrefUtil.getSharedLong("key_firstuse_time", 0L);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(saveTime);
                // The saved value is read in the default time zone; a stored 0, or a time falling
                // in 2019, is replaced with serverTime.
                if (saveTime <= 0 || cal.get(Calendar.YEAR) < 2022) {
                    CommonUtil.saveFirstUseTime(appConfigResponse.serverTime);
                }
            }

            if (appConfigResponse.isEmptyCity()) {
                //如果服务器返回的city为空，则保存上次请求成功后的数据中的city。
                if (owner.appConfig != null && !owner.appConfig.isEmptyCity()) {
                    // Fallback takes the city only from owner.appConfig, the previous config, and
                    // only when that config has one.
                    appConfigResponse.setCity(owner.appConfig.getCity());
                }
                if (appConfigResponse.isEmptyCity()) {
                    //服务器配置是空，并且本地如果存有上次请求的数据也没有city可用，则发出提示到友盟
                    UmengEventLogger.logEvent("start_city_empty_setcache");
                }

            }

            // Runs after the empty-city fallback; a province city is swapped only when the cached
            // city is neither empty nor a province.
            if (appConfigResponse.isCitySheng() && owner.appConfig != null && !owner.appConfig.isEmptyCity() && !owner.appConfig.isCitySheng()) {
                //服务器返回的是省份时，使用缓存数据中的city
                appConfigResponse.setCity(owner.appConfig.getCity());
            }

            // The cache timestamp uses the device clock, not serverTime, and the JSON stored next
            // already holds any substituted city.
            SharedPrefUtil.saveSharedValue(owner.activity, "file_startdata", "key_last_getupdate_time", System.currentTimeMillis() + "");
            SharedPrefUtil.saveSharedValue(owner.activity, "file_startdata", "key_last_getupdate_content", GsonHelper.toJson(appConfigResponse));
        }

        // Reached for null responses too; logAdState runs after applyConfig.
        owner.applyConfig(appConfigResponse);
        //打印拿到的数据
        SplashPresenter.logAdState(appConfigResponse);
    }

    @Override
    public void onFailed(String code, String msg) {
        // Failure still completes step 101, and then the cached config, which may be null, is
        // applied.
        owner.onStepDone(101);
        owner.applyConfig(owner.appConfig);

        //失败且没有获取到数据时相当于没有开屏广告，仅打印日志
        boolean closeAd = owner.appConfig == null || owner.appConfig.getAdInfo() == null
                || !owner.appConfig.getAdInfo().isShowAd();
        // A report goes out only when ad uploads are allowed and the cached config is missing,
        // lacks ad info, or has ads turned off.
        if (CommonUtil.isUpAdAllowed() && closeAd) {
            String lastResult = SharedPrefUtil.getSharedValue(owner.activity, "file_startdata", "key_last_getupdate_content", String.class, "");
            String msgs = "第一次打开时间：" + SharedPrefUtil.getSharedValue(owner.activity, "key_firstuse_time", Long.class, 0L);
            msgs += "\n用户Code：" + UserInfoHelper.getIdCode2();
            msgs += "\n用户uuid：" + UserInfoHelper.getUuid2();
            msgs += "\n渠道：" + ChannelManager.getChannel();
            msgs += "\n上次start缓存cacheJson ：" + lastResult;
            msgs += "\n上次start缓存对象 ：" + owner.appConfig;
            // Bundles the first-use time, user ids, channel, and the cached JSON and object, for
            // diagnosing the failed request.
            CrashReporter.report("showAd异常", "start接口请求失败\n" + msgs);
        }
    }
}
