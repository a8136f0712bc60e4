/*
 * Initializes the ad SDK once per process and then starts it, using two static flags so repeated
 * init calls skip whatever already succeeded. The config handed to the SDK lets it use location,
 * phone state, Android ID and Wi-Fi state, and answers alist, only while
 * AppStoreUtil.isShowAdAllowed is true. It supplies a MAC address only after the privacy
 * agreement. get requires init to have run first.
 */
package com.brivovel.tiwang.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.privacy.dialog.PrivacyUtil;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;

import app.ntp.time.LogUtil;
import app.util.device.PhoneInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * TTAdManagerHolder是sdk的初始化操作
 *
 */

public class TTAdManagerHolder {


    private static final String TAG = "TTAdManagerHolder";

    /**
     * Set once TTAdSdk.init returns, so later init calls skip straight to the start step.
     */
    private static boolean sInit;

    /**
     * Set only by the start success callback and cleared on failure. A later init call therefore
     * starts again after a failure, or while an earlier start has not yet called back.
     */
    private static boolean sStart;


    public static void init(Context context) {
        doInit(context);
    }

    private static void doInit(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }

        LogUtil.info(TAG + " doInit sInit= " + sInit + "  sStart=" + sStart);

        // Once start has succeeded, later init calls stop here and the SDK is not started twice.
        if (sStart)
            return;

        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                sStart = true;
                LogUtil.info(TAG + " TTAdSdk.start success: " + TTAdSdk.isInitSuccess());
            }

            @Override
            public void fail(int code, String msg) {
                sStart = false;
                LogUtil.info(TAG + " TTAdSdk.start fail: " + " code = " + code + " msg = " + msg);
            }
        });
    }

    private static TTAdConfig buildConfig(Context context) {
        // Notifications and debug output are off, and multi-process support is disabled. The
        // custom controller below decides device-data access each time the SDK asks.
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(false)
                .debug(false)
                //在配置中设置自定义controller
                .customController(getTTCustomController())
                .supportMultiProcess(false);

        // The direct-download network type is set only when AppStoreUtil.isDirectDownload returns
        // true. Otherwise the SDK default applies.
        if (AppStoreUtil.isDirectDownload(context)) {
            builder.directDownloadNetworkType(4);
        }
        return builder.build();
    }

    private static TTCustomController getTTCustomController() {
        // Each permission query re-reads AppStoreUtil.isShowAdAllowed, so a change after init
        // takes effect on the SDK's next query. Overrides that return super keep the SDK's default
        // behavior.
        return new TTCustomController() {
            @Override
            public boolean isCanUseLocation() {
                boolean isShow = AppStoreUtil.isShowAdAllowed();
                String s = "TTCustomController isCanUseLocation=" + isShow;
                LogUtil.debug(s);
                return isShow;
            }

            @Override
            public boolean isCanUsePhoneState() {
                boolean isShow = AppStoreUtil.isShowAdAllowed();
                String s = "TTCustomController isCanUsePhoneState=" + isShow;
                LogUtil.debug(s);
                return isShow;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                    return super.isCanUseWriteExternal();
            }

            @Override
            public String getDevOaid() {
                // Returning null means the app supplies no OAID of its own.
                return null;
            }

            @Override
            public boolean isCanUseAndroidId() {
                boolean isShow = AppStoreUtil.isShowAdAllowed();
                String s = "TTCustomController isCanUseAndroidId=" + isShow;
                LogUtil.debug(s);
                return isShow;
            }

            @Override
            public boolean isCanUseWifiState() {
                boolean isShow = AppStoreUtil.isShowAdAllowed();
                String s = "TTCustomController isCanUseWifiState=" + isShow;
                LogUtil.debug(s);
                return isShow;
            }

            @Override
            public Map<String, Object> userPrivacyConfig() {
                Map<String, Object> map = new HashMap<>();
                map.put("mcod", "θ");
                return map;
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public String getMacAddress() {
                // The MAC address is read only after PrivacyUtil reports agreement. Before that
                // the SDK's default answer is returned.
                if (PrivacyUtil.isAgreePrivacy()) {
                    String macAddress = PhoneInfo.getMac(MyApplication.getAppContext());
                    return macAddress;
                }
                return super.getMacAddress();
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }

            @Override
            public boolean alist() {
                boolean isShow = AppStoreUtil.isShowAdAllowed();
                String s = "TTCustomController alist=" + isShow;
                LogUtil.debug(s);
                return isShow;
            }
        };
    }


    /**
     * Throws a RuntimeException if init has never run. It checks only sInit, so it can return the
     * manager before start has succeeded.
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }


}
