/*
 * Loads one CSJ banner express ad into a caller's container and keeps it there until the next load
 * or until the owning activity cleans up. loadExpressAd stores the activity, container and
 * listener on the single shared instance, then asks the SDK for one ad. The load callback destroys
 * any previous ad, binds the interaction, dislike and download listeners, and renders the new ad.
 * A successful render swaps the container's content for the rendered view, while a load error or a
 * dislike choice empties it. Because all state sits on one instance, a new load replaces the
 * activity and container an earlier load was using.
 */
package com.brivovel.tiwang.ad.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.image2.ScreenUtils;
import app.ntp.time.LogUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.ad.TTAdManagerHolder;
import com.brivovel.tiwang.ad.interfaces.NativeExpressListener;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import java.util.List;

public class CsjBannerExpress {

    private static final String tag = "ad-manager-scj-" + CsjBannerExpress.class.getSimpleName();

    private static CsjBannerExpress csjBannerExpress;

    /**
     * Created once in the constructor from the application context and reused for every banner
     * request.
     */
    private TTAdNative mTTAdNative;
    /**
     * The ad currently shown. It is set after render() so destroy() can release it on the next
     * load or on activity cleanup.
     */
    private TTNativeExpressAd ttNativeExpressAd;
    /**
     * Where rendered banners go. It is null after destroy(Activity), which makes the render and
     * error callbacks skip their view work.
     */
    private ViewGroup containerView;
    private Activity activity;
    /**
     * Wall-clock milliseconds taken just before render(). Both render callbacks log the elapsed
     * time from it, and it stays 0 until the first ad loads.
     */
    private long startTime = 0;
    /**
     * Told only when the user picks a dislike reason; load and render outcomes are not passed to
     * it.
     */
    private NativeExpressListener nativeExpressListener;

    private CsjBannerExpress() {
        // Sets up the SDK holder before asking TTAdSdk for an ad manager. Both calls use the
        // application context; an Activity is held only from loadExpressAd to destroy(Activity).
        TTAdManagerHolder.init(MyApplication.getAppContext());
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(MyApplication.getAppContext());
    }

    /**
     * Returns the one lazily created instance. The method is static synchronized, so concurrent
     * first callers cannot build two.
     */
    public static synchronized CsjBannerExpress getInstance() {
        if (csjBannerExpress == null) {
            synchronized (CsjBannerExpress.class) {
                if (csjBannerExpress == null) {
                    csjBannerExpress = new CsjBannerExpress();
                }
            }
        }
        return csjBannerExpress;
    }

    public void loadExpressAd(Activity activity, ViewGroup containerView, String appId, String posId, NativeExpressListener nativeExpressListener) {

        // These fields are overwritten on every call, so callbacks from an earlier request still
        // in flight act on the newest container and activity.
        this.activity = activity;
        this.containerView = containerView;
        this.nativeExpressListener = nativeExpressListener;

        // The accepted width is the screen's pixel width passed through ScreenUtils.px2dp, and the
        // height is fixed at 60, so the slot asks for a full-width strip.
        int windowSize = ScreenUtils.getScreenWidth(activity);
        int screenWidth = ScreenUtils.px2dp(activity, windowSize);
        int viewWidth = screenWidth;
        int viewHeight = (int) 60;

        // The code id comes from CsjDefaultConfig.BannerExpressPosID, and exactly one ad is
        // requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CsjDefaultConfig.BannerExpressPosID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize((float) viewWidth, (float) viewHeight)
                .setImageAcceptedSize(640, 320)
                .build();

        // The result arrives on nativeExpressAdListener, so this method returns before anything is
        // shown.
        mTTAdNative.loadBannerExpressAd(adSlot, nativeExpressAdListener);
    }

    /**
     * One listener object serves every load and reads the instance fields when the callback runs,
     * not values captured per request.
     */
    private TTAdNative.NativeExpressAdListener nativeExpressAdListener = new TTAdNative.NativeExpressAdListener() {

        @Override
        public void onError(int code, String message) {
            LogUtils.info(tag, "NativeExpressAdListener onError load error : " + code + ", " + message);
            // Removing the views means a failed reload leaves the container empty instead of
            // showing the previous banner. The try block keeps a view exception from propagating
            // out of the callback.
            if (containerView != null) {
                try {
                    containerView.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Recorded as a banner that was not shown.
            UmengEventTracker.logAdShowUnshow(false, true, "回调 nativeExpressAdListener onError");
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            LogUtils.info(tag, "NativeExpressAdListener onNativeExpressAdLoad");

            // The load is recorded as shown as soon as this callback fires, even when the list
            // turns out to be empty.
            UmengEventTracker.logAdShowUnshow(true, true, "回调 nativeExpressAdListener AdLoad");

            // A null or empty list returns without touching the container or the ad already held.
            if (ads == null || ads.size() == 0) {
                return;
            }

            // Releases the previous ad before the new one is bound, so only one SDK ad is held at
            // a time.
            destroy();

            // Only the first ad is used, matching the setAdCount(1) request.
            TTNativeExpressAd mTTAd = ads.get(0);
            bindAdListener(mTTAd);
            // Taken immediately before render() so the render callbacks report render time alone.
            startTime = System.currentTimeMillis();
            mTTAd.render();

            ttNativeExpressAd = mTTAd;
        }
    };

    /**
     * Called before render() in onNativeExpressAdLoad, so the render result is delivered to
     * expressAdInteractionListener.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(expressAdInteractionListener);
        bindDislike(ad);

        // only download-type ads get the download listener
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(ttAppDownloadListener);
    }

    private TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {

        @Override
        public void onAdClicked(View view, int type) {
            LogUtils.info(tag, "ExpressAdInteractionListener onAdClicked 广告被点击");
        }

        @Override
        public void onAdShow(View view, int type) {
            LogUtils.info(tag, "ExpressAdInteractionListener onAdShow 广告展示");
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            LogUtils.info(tag, "ExpressAdInteractionListener onRenderFail render fail:" + (System.currentTimeMillis() - startTime) + ", msg=" + msg + ", code=" + code);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            LogUtils.info(tag, "ExpressAdInteractionListener onRenderSuccess render suc:" + (System.currentTimeMillis() - startTime));
            // A render that finishes after destroy(Activity) finds the container null, and its
            // view is dropped.
            if (containerView != null) {
                try {
                    // Clearing first keeps at most one banner view in the container when a new ad
                    // replaces an old one.
                    containerView.removeAllViews();
                    containerView.addView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void bindDislike(TTNativeExpressAd ad) {
        // The dislike dialog is tied to the activity held at bind time, which is the one passed to
        // the latest loadExpressAd.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                LogUtils.debug(tag, "DislikeInteractionCallback onShow");
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                LogUtils.debug(tag, "DislikeInteractionCallback onSelected 点击 " + value);

                // If destroy(Activity) has already cleared the container, the NullPointerException
                // is caught here and the listener is still notified.
                try {
                    containerView.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (nativeExpressListener != null) {
                    nativeExpressListener.onAdClose();
                }
            }

            @Override
            public void onCancel() {
                LogUtils.debug(tag, "DislikeInteractionCallback 点击取消");
            }
        });
    }

    /**
     * Set on the first onDownloadActive and reset by onIdle. It is shared by every banner this
     * instance shows.
     */
    private boolean mHasShowDownloadActive = false;
    private TTAppDownloadListener ttAppDownloadListener = new TTAppDownloadListener() {

        @Override
        public void onIdle() {
            LogUtils.debug(tag, "TTAppDownloadListener onIdle");
            mHasShowDownloadActive = false;
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtils.debug(tag, "TTAppDownloadListener onDownloadActive appName=" + appName);
            if (!mHasShowDownloadActive) {
                mHasShowDownloadActive = true;
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtils.debug(tag, "TTAppDownloadListener onDownloadPaused appName=" + appName);
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtils.debug(tag, "TTAppDownloadListener onDownloadFailed appName=" + appName);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            LogUtils.debug(tag, "TTAppDownloadListener onDownloadFinished appName=" + appName);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            LogUtils.debug(tag, "TTAppDownloadListener onInstalled appName=" + appName);
        }
    };

    /**
     * Releases the held SDK ad and nulls the field, so repeated calls do nothing.
     */
    private void destroy() {
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.destroy();
            ttNativeExpressAd = null;
        }
    }

    /**
     * Called when the banner's screen is cleaned: destroys the held ad and lets go of that
     * activity and its container. A banner loaded for another activity is left alone.
     */
    public void destroy(Activity activity) {
        // Compares by identity, so only the exact activity that started the load can clear the
        // state.
        if (this.activity == activity) {
            destroy();
            this.activity = null;
            this.containerView = null;
        }
    }
}
