/*
 * Loads a splash ad through the ad SDK, shows it in a container the caller supplies, and reports
 * each outcome to a SplashListener, with its own timer as a fallback. showSplash stores the
 * activity, container and listener on the single shared instance, starts the SDK load and posts a
 * delayed timeout message. The load listener shows the rendered ad and attaches a second listener
 * that forwards show, click and close events. Every load failure, render failure and rendered ad
 * shown in a container sets mHasLoaded. The handler reports a timeout only if that flag is still
 * false when the message arrives.
 */
package com.brivovel.tiwang.ad.csj;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import app.image2.ScreenUtils;
import app.ntp.time.LogUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.ad.TTAdManagerHolder;
import com.brivovel.tiwang.ad.interfaces.SplashInterface;
import com.brivovel.tiwang.ad.interfaces.SplashListener;
import com.brivovel.tiwang.ad.model.SupportAdvertiser;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

public class CsjSplash implements SplashInterface {
    private static final String tag = "ad-manager-scj-" + CsjSplash.class.getSimpleName();

    /**
     * The one shared instance, so each showSplash call replaces the listener, container and timer
     * of the previous call.
     */
    private static CsjSplash csjSplash;

    private TTAdNative mTTAdNative;
    private String appId;
    private String positionId;
    /**
     * Timeout in milliseconds, used both by the SDK load and by the fallback timer.
     */
    private int timeOut = 3000; // 设置超时
    private ViewGroup containerView;
    private Activity activity;

    /**
     * Checked by the timeout handler: once true, a pending timeout message no longer reports
     * anything.
     */
    private boolean mHasLoaded; // 是否加载过
    private static final int WHAT_LOAD_TIMEOUT = 9999;

    private SplashListener splashListener;

    /**
     * Creates the instance on the first call, which also initialises the SDK; later calls return
     * that same object.
     */
    public static synchronized CsjSplash getInstance() {
        if (csjSplash == null) {
            synchronized (CsjSplash.class) {
                if (csjSplash == null) {
                    csjSplash = new CsjSplash();
                }
            }
        }

        return csjSplash;
    }

    /**
     * Runs the holder's init before asking the SDK for its ad manager, and builds the loader from
     * the application context so it is not tied to any activity.
     */
    private CsjSplash() {
        TTAdManagerHolder.init(MyApplication.getAppContext());
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        mTTAdNative = ttAdManager.createAdNative(MyApplication.getAppContext());
    }


    @Override
    public void showSplash(Activity activity, String appId, String positionId, int timeOut, ViewGroup containerView, SplashListener splashListener) {
        LogUtils.debug(tag, "showSplash");
        this.activity = activity;
        this.appId = "YOUR_CSJ_APP_ID";
        this.positionId = "YOUR_CSJ_SPLASH_CODE_ID";
        // A zero or negative timeOut keeps the current value: after a call with 5000, a call with
        // 0 still waits 5000 ms.
        if (timeOut > 0) {
            this.timeOut = timeOut;
        }
        this.containerView = containerView;
        this.splashListener = splashListener;

        // Drops a timer left by an earlier call before the flag is reset, so that timer cannot
        // report a timeout against this request.
        handler.removeMessages(WHAT_LOAD_TIMEOUT);
        mHasLoaded = false;

        // Multiplies before dividing to keep precision: a height of 1999 gives 1999*85/100 = 1699,
        // while dividing first would give 19*85 = 1615.
        int height = ScreenUtils.getScreenHeight(activity) * 85 / 100;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(activity), height)
                .setAdLoadType(TTAdLoadType.PRELOAD)//用于标注此次的广告请求用途为预加载（当做缓存）
                .build();

        mTTAdNative.loadSplashAd(adSlot, csjSplashAdListener, this.timeOut);

        // Fallback in case the SDK gives no terminal callback in time; it uses the same delay that
        // was passed to loadSplashAd.
        handler.sendEmptyMessageDelayed(WHAT_LOAD_TIMEOUT, this.timeOut);
    }


    private TTAdNative.CSJSplashAdListener csjSplashAdListener = new TTAdNative.CSJSplashAdListener() {
        @Override
        public void onSplashLoadSuccess(CSJSplashAd ad) {
            LogUtils.debug(tag, "CSJSplashAdListener onSplashLoadSuccess");
            UmengEventTracker.logAdShowHw(true, true, "onSplashLoadSuccess");
        }

        @Override
        public void onSplashLoadFail(CSJAdError error) {
            // 加载广告失败的错误码信息
            LogUtils.error(tag, "CSJSplashAdListener onSplashLoadFail code=" + error.getCode() + ", message=" + error.getMsg());

            // Set before the listener is notified, so the pending timeout message does not also
            // report for this request.
            mHasLoaded = true;

            if (splashListener != null) {
                splashListener.onError(SupportAdvertiser.CSJ.name(), error.getCode(), error.getMsg());
            }
            UmengEventTracker.logAdShowHw(false, true, "onSplashLoadFail " + error.getCode() + " " + error.getMsg());
        }

        @Override
        public void onSplashRenderSuccess(CSJSplashAd ad) {
            LogUtils.debug(tag, "SplashAdListener onSplashAdLoad adIsNull?"  + (ad == null));
            UmengEventTracker.logAdShowHw(true, true, "onSplashRenderSuccess");

            // A null ad is reported as dismissed, so the caller simply moves on.
            if (ad == null) {
                if (splashListener != null) {
                    splashListener.onAdDismissed(SupportAdvertiser.CSJ.name());
                }

                return;
            }

            // With no container, nothing is shown and the flag stays false, so the timer later
            // reports onTimeout.
            if (containerView != null) {
                ad.setSplashAdListener(splashAdListener);
                ad.showSplashView(containerView);
                mHasLoaded = true;
                // Clears every pending message, including the timeout, once the ad is on screen.
                handler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
            LogUtils.error(tag, "CSJSplashAdListener onSplashRenderFail code=" + error.getCode() + ", message=" + error.getMsg());

            mHasLoaded = true;

            if (splashListener != null) {
                // Render failures reach the caller as onTimeout, not onError.
                splashListener.onTimeout(SupportAdvertiser.CSJ.name());
            }
            UmengEventTracker.logAdShowHw(false, true, "onSplashRenderFail " + error.getCode() + " " + error.getMsg());
        }
    };


    /**
     * Reads splashListener when each event happens, so events follow the listener from the latest
     * showSplash.
     */
    private CSJSplashAd.SplashAdListener splashAdListener = new CSJSplashAd.SplashAdListener() {
        @Override
        public void onSplashAdShow(CSJSplashAd ad) {
            LogUtils.debug(tag, "SplashAdListener onSplashAdShow");

            if (CsjSplash.this.splashListener != null) {
                CsjSplash.this.splashListener.onAdShow(SupportAdvertiser.CSJ.name());
            }
        }

        @Override
        public void onSplashAdClick(CSJSplashAd ad) {
            LogUtils.debug(tag, "SplashAdListener onSplashAdClick");

            if (CsjSplash.this.splashListener != null) {
                CsjSplash.this.splashListener.onAdClicked(SupportAdvertiser.CSJ.name());
            }
        }

        @Override
        public void onSplashAdClose(CSJSplashAd ad, int closeType) {
            LogUtils.debug(tag, "SplashAdListener onSplashAdClose");

            if (CsjSplash.this.splashListener != null) {
                CsjSplash.this.splashListener.onAdDismissed(SupportAdvertiser.CSJ.name());
            }
        }
    };


    /**
     * 超时处理的 Handler
     */
    private Handler handler = new Handler() {
        // The handler uses the looper of the thread that first calls getInstance, so that thread
        // needs a looper, and timeout callbacks run there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_LOAD_TIMEOUT) {
                if (!mHasLoaded) {
                    if (CsjSplash.this.splashListener != null) {
                        CsjSplash.this.splashListener.onTimeout(SupportAdvertiser.CSJ.name());
                    }
                }
            }
        }
    };
}
