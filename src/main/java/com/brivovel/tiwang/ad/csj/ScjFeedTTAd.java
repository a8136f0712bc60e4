/*
 * Requests one native express feed ad from the ad SDK and forwards the result to a
 * FeedTTAdListener. loadFeedAd stores the listener on the single shared instance, sizes the
 * template from the screen width and starts the load. The SDK callback then forwards errors or the
 * list of ads, tagged with the advertiser name CSJ. closeFeedAd lets the UI report a closed ad
 * through that same stored listener. Because the listener is shared, a newer load sends all later
 * results, including results from earlier loads, to the newest listener.
 */
package com.brivovel.tiwang.ad.csj;

import app.image2.ScreenUtils;
import app.ntp.time.LogUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.ad.TTAdManagerHolder;
import com.brivovel.tiwang.ad.interfaces.FeedTTAdInterface;
import com.brivovel.tiwang.ad.interfaces.FeedTTAdListener;
import com.brivovel.tiwang.ad.model.SupportAdvertiser;

import java.util.List;

public class ScjFeedTTAd implements FeedTTAdInterface {
    private static final String tag = "ad-manager-csj-" + ScjFeedTTAd.class.getSimpleName();

    private static ScjFeedTTAd scjFeedTTAd;

    private TTAdNative mTTAdNative;
    private FeedTTAdListener feedTTAdListener;

    //信息流广告普通类型
    public static final int ITEM_VIEW_TYPE_NORMAL = 0;
    //信息流广告group图片类型
    public static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;
    //信息流广告单图小图类型
    public static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;
    //信息流广告单图大图类型
    public static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;
    //信息流广告视频类型
    public static final int ITEM_VIEW_TYPE_VIDEO = 4;
    //信息流广告竖图类型
    public static final int ITEM_VIEW_TYPE_VERTICAL_IMG = 5;

    /**
     * Creates the instance on the first call, which also initialises the SDK; later calls return
     * the same object.
     */
    public static synchronized ScjFeedTTAd getInstance() {
        if (scjFeedTTAd == null) {
            synchronized (CsjBannerExpress.class) {
                if (scjFeedTTAd == null) {
                    scjFeedTTAd = new ScjFeedTTAd();
                }
            }
        }

        return scjFeedTTAd;
    }


    /**
     * Initialises the holder first, then builds the loader from the application context so it is
     * not tied to any activity.
     */
    private ScjFeedTTAd() {
        TTAdManagerHolder.init(MyApplication.getAppContext());
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        mTTAdNative = ttAdManager.createAdNative(MyApplication.getAppContext());

    }


    @Override
    public void loadFeedAd(String appId, String pid, FeedTTAdListener feedTTAdListener) {
        LogUtils.debug(tag, "loadFeedAd");
        // Replaces the listener used by the last load, so callbacks still pending from earlier
        // loads also go here.
        this.feedTTAdListener = feedTTAdListener;

        int screenW = ScreenUtils.getScreenWidth(MyApplication.getAppContext());
        int height = 150;
        // Template width in the units px2dp returns, less 20: if px2dp gives 360, the request asks
        // for 340 by 150.
        int newScreenW = ScreenUtils.px2dp(MyApplication.getAppContext(), screenW) - 20;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                //期望个性化模板广告的大小
                .setExpressViewAcceptedSize(newScreenW, height)
                .setAdCount(1) //请求广告数量
                .build();

        //加载信息流广告
        mTTAdNative.loadNativeExpressAd(adSlot, nativeExpressAdListener);
    }


    private TTAdNative.NativeExpressAdListener nativeExpressAdListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String message) {
            LogUtils.error(tag, "NativeExpressAdListener onError code=" + code + ", message=" + message);

            if (feedTTAdListener != null) {
                feedTTAdListener.onError(SupportAdvertiser.CSJ.name(), code, message);
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // 广告请求成功
            LogUtils.debug(tag, "NativeExpressAdListener onFeedAdLoad ads size = " + (ads != null ? ads.size() : 0));

            if (feedTTAdListener != null) {
                feedTTAdListener.onFeedAdLoad(SupportAdvertiser.CSJ.name(), ads);
            }
        }
    };


    /**
     * Does not call the SDK; it only notifies the listener from the latest loadFeedAd, and does
     * nothing if no load has run.
     */
    public void closeFeedAd(TTNativeExpressAd ad) {
        LogUtils.debug(tag, "closeFeedAd");

        if (feedTTAdListener != null) {
            feedTTAdListener.onCloseFeedAd(SupportAdvertiser.CSJ.name(), ad);
        }
    }
}
