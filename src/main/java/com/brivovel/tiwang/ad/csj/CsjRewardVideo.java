/*
 * Wraps the CSJ reward-video SDK behind RewardVideoInterface in a single shared instance that
 * holds at most one loaded ad. loadAd requests an ad unless one is already held. The load callback
 * stores the ad and attaches the playback and download listeners, and showAd plays it and drops
 * the reference so the next loadAd can fetch another. SDK events go to the RewardVideoListener
 * given when the instance is first created, each tagged with SupportAdvertiser.CSJ.name(). A
 * reward is passed on only when the SDK verifies it.
 */
package com.brivovel.tiwang.ad.csj;

import android.app.Activity;
import android.os.Bundle;

import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.ad.TTAdManagerHolder;
import com.brivovel.tiwang.ad.interfaces.RewardVideoInterface;
import com.brivovel.tiwang.ad.interfaces.RewardVideoListener;
import com.brivovel.tiwang.ad.model.SupportAdvertiser;
import com.brivovel.tiwang.util2.CommonUtil;

public class CsjRewardVideo implements RewardVideoInterface {

    private static final String tag = "ad-manager-csj-" + CsjRewardVideo.class.getSimpleName();
    private static CsjRewardVideo csjRewardVideo;

    /**
     * Receives forwarded events. Every forward checks it for null first, so a missing listener
     * only silences reports.
     */
    private RewardVideoListener rewardVideoListener;

    private TTAdNative mTTAdNative;

    /**
     * The loaded ad not yet shown. It is non-null once a load has completed and showAd has not run
     * since.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Set on the first onDownloadActive and reset by onIdle in ttAppDownloadListener.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Sets up the SDK holder with the application context, then creates the native loader that
     * every loadAd uses.
     */
    private CsjRewardVideo() {
        TTAdManagerHolder.init(MyApplication.getAppContext());
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(MyApplication.getAppContext());
    }

    /**
     * The listener is applied only when the instance is first built. Later calls return the
     * existing instance and ignore their argument, though init can still replace the listener.
     */
    public static CsjRewardVideo getInstance(RewardVideoListener listener) {
        if (csjRewardVideo == null) {
            csjRewardVideo = new CsjRewardVideo();
            csjRewardVideo.init(listener);
        }
        return csjRewardVideo;
    }

    @Override
    public void init(RewardVideoListener rewardVideoListener) {
        // Replaces the listener outright; passing null stops all forwarding.
        LogUtils.debug(tag, "init");
        this.rewardVideoListener = rewardVideoListener;
    }

    @Override
    public boolean isVideoReady() {
        // Becomes true as soon as onRewardVideoAdLoad stores the ad, which may be before the video
        // is cached.
        boolean loadReady = mttRewardVideoAd != null;
        LogUtils.debug(tag, "isVideoReady loadReady = " + loadReady);
        return loadReady;
    }

    @Override
    public void loadAd(String appId, String posId) {
        LogUtils.debug(tag, "loadAd");

        // While an ad is held, no new request is made; only showAd clears the field.
        if (mttRewardVideoAd != null) {
            LogUtils.error(tag, "loadAd 有可播放的广告, mttRewardVideoAd不为空");
            return;
        }

        // 创建广告请求参数 AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                // 广告位id
                .setCodeId(CsjDefaultConfig.RewardVideoPosID)
                // 是否支持DeepLink
                .setSupportDeepLink(true)
                // 图片期望宽高
                .setImageAcceptedSize(1080, 1920)
                // 模板广告 view 期望宽高
                .setExpressViewAcceptedSize(500,500)
                // 标记用户的唯一性
                .setUserID(CommonUtil.getRandomId())
                // 视频方向
                .setOrientation(1)
                .build();

        // 请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, rewardVideoAdListener);
    }

    @Override
    public void resumeAd() {
        LogUtils.debug(tag, "resumeAd do nothing");
    }

    @Override
    public void showAd(Activity activity) {
        LogUtils.debug(tag, "showAd");
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(activity);
            // Cleared right after playback starts, so the same ad is not shown twice, isVideoReady
            // turns false, and loadAd may request a new ad.
            mttRewardVideoAd = null;
        } else {
            // With nothing loaded, the call only logs; the listener is not told.
            LogUtils.error(tag, "没有加载到广告");
        }
    }

    @Override
    public void stopAd() {
        LogUtils.debug(tag, "stopAd do nothing");
    }

    // 激励视频广告加载回调
    private TTAdNative.RewardVideoAdListener rewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            LogUtils.error(tag, "RewardVideoAdListener onError code=" + code + ", message=" + message);
            // Load failures reach the listener as onAdLoadFailed with the SDK's code and message;
            // no retry is made here.
            if (rewardVideoListener != null) {
                rewardVideoListener.onAdLoadFailed(SupportAdvertiser.CSJ.name(), code, message);
            }
        }

        // 广告素材加载完成的回调
        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            LogUtils.debug(tag, "RewardVideoAdListener onRewardVideoAdLoad");
            // Storing the ad here makes isVideoReady true and blocks further loadAd requests until
            // showAd runs. The listener is told only when the ad is cached, not at this step.
            mttRewardVideoAd = ad;
            mttRewardVideoAd.setRewardAdInteractionListener(rewardAdInteractionListener);
            mttRewardVideoAd.setDownloadListener(ttAppDownloadListener);
        }

        // 视频缓存到本地之后的回调
        @Override
        public void onRewardVideoCached() {
            LogUtils.debug(tag, "RewardVideoAdListener onRewardVideoCached");
            if (rewardVideoListener != null) {
                rewardVideoListener.onAdCached(SupportAdvertiser.CSJ.name());
            }
        }

        // 视频缓存到本地之后的回调
        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
            // Does the same as the no-argument overload, so the listener gets onAdCached from
            // whichever form the SDK calls.
            LogUtils.debug(tag, "RewardVideoAdListener onRewardVideoCached 2");
            if (rewardVideoListener != null) {
                rewardVideoListener.onAdCached(SupportAdvertiser.CSJ.name());
            }
        }
    };

    private TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            LogUtils.debug(tag, "RewardAdInteractionListener onAdShow");

            if (rewardVideoListener != null) {
                rewardVideoListener.onAdShow(SupportAdvertiser.CSJ.name());
            }
        }

        @Override
        public void onAdVideoBarClick() {
            LogUtils.debug(tag, "RewardAdInteractionListener onAdVideoBarClick");

            if (rewardVideoListener != null) {
                rewardVideoListener.onAdClick(SupportAdvertiser.CSJ.name());
            }
        }

        @Override
        public void onAdClose() {
            LogUtil.debug(tag, "RewardAdInteractionListener onAdClose");
            if (rewardVideoListener != null) {
                rewardVideoListener.onAdClose(SupportAdvertiser.CSJ.name());
            }
        }

        @Override
        public void onVideoComplete() {
            LogUtils.debug(tag, "RewardAdInteractionListener onVideoComplete");
            if (rewardVideoListener != null) {
                rewardVideoListener.onAdPlayCompletion(SupportAdvertiser.CSJ.name());
            }
        }

        @Override
        public void onVideoError() {
            // Video errors and skips are only logged and never reach the listener.
            LogUtils.debug(tag, "RewardAdInteractionListener onVideoError");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            LogUtil.debug(tag, "RewardAdInteractionListener onRewardVerify rewardVerify=" + rewardVerify + ", rewardAmount=" + rewardAmount + ", rewardName=" + rewardName);
            LogUtil.debug(tag, "RewardAdInteractionListener onRewardVerify errorCode=" + errorCode + ", errorMsg=" + errorMsg);

            // Only a verified reward is forwarded. rewardAmount, rewardName and the error fields
            // are logged but not passed on.
            if (rewardVerify) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdReward(SupportAdvertiser.CSJ.name());
                }
            }
        }

        @Override
        public void onSkippedVideo() {
            LogUtils.debug(tag, "RewardAdInteractionListener onSkippedVideo");
        }

        // Rewards reach the listener only through onRewardVerify; this callback does nothing.
        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        }
    };

    /**
     * Download events for the loaded ad are only logged, apart from toggling
     * mHasShowDownloadActive.
     */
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
}
