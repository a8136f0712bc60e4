/*
 * Keeps one rewarded-video ad ready and shows it on request. A background timer, created with the
 * singleton, wakes every ten seconds. Once the current retry gap has passed since the last load,
 * it either asks the current reward-video provider to load again or tells the registered listener
 * that an ad is ready. The provider is picked by weighted random selection over configured ad
 * entries and is re-picked after each shown ad or failed load. All provider callbacks go through
 * one shared listener that tracks watch state and forwards to the single VideoAdListener set by
 * registerListener, so register before calling showAd or showAdDirect.
 */
package com.brivovel.tiwang.ad;

import android.app.Activity;

import app.utils.device.DeviceUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.ad.csj.CsjRewardVideo;
import com.brivovel.tiwang.ad.interfaces.RewardVideoInterface;
import com.brivovel.tiwang.ad.interfaces.RewardVideoListener;
import com.brivovel.tiwang.ad.model.AdConfig;
import com.brivovel.tiwang.ad.model.SupportAdvertiser;
import com.brivovel.tiwang.ad.model.WeightModel;
import com.brivovel.tiwang.ad.weight.arithmetic.RandomWeightRoundRobin;
import com.brivovel.tiwang.ad.weight.arithmetic.RoundRobinInterface;
import com.brivovel.tiwang.ad.weight.manager.WeightModelManager;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.appstore.JcShowAdUtil;
import com.brivovel.tiwang.dialog.DialogResult;

import java.util.Timer;
import java.util.TimerTask;

public class VideoAdManager {

    private static final String tag = "ad-manager-" + VideoAdManager.class.getSimpleName();
    private static VideoAdManager videoAdManager;

    /**
     * Callbacks forwarded to the one registered listener; onAdShowReady can arrive on the timer's
     * background thread as well as from provider callbacks.
     */
    public interface VideoAdListener {
        void onAdShowReady();

        void onAdShow();

        void onAdClose();

        void onAdClick();

        void onReward();
    }

    public static final int DEFAULT_TIMER_PERIOD = 10000;
    /**
     * Minimum gap in milliseconds between loads, checked by onSchedule; it starts at
     * successTimerPeriod (30000 by default) and is recopied from it only in init and onAdCached,
     * so a setTimer change takes effect after one of those.
     */
    private int timerPeriod = successTimerPeriod;
    private boolean isWatchVideo;//是否看了广告
    private Timer timer;
    private AdConfig currentAdConfig;//当前广告对象,包含appId,positionId,advertiser,etc...
    private MyParentActivity baseActivity;
    private VideoAdListener videoAdListener;
    /**
     * Time of the last load request; it starts at zero, so the first timer tick always passes the
     * gap check.
     */
    private long prevLoadTime;
    private SupportAdvertiser currentAdvertiser;
    private RewardVideoInterface rewardVideoInterface;
    /**
     * Static and 30000 ms by default; setTimer replaces it when given a positive value.
     */
    public static int successTimerPeriod = DEFAULT_TIMER_PERIOD * 3;
    /**
     * Static and 5000 ms by default; setTimer replaces it when given a positive value.
     */
    public static int failTimerPeriod = DEFAULT_TIMER_PERIOD / 2;
    private String activityName;

    /**
     * The timer starts with no delay and runs onSchedule every DEFAULT_TIMER_PERIOD ms on the
     * Timer's own background thread; it is created only here, so polling does not resume for this
     * singleton after destroy.
     */
    private VideoAdManager() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil.debug(tag, "timer  schedule");
                onSchedule();
            }
        }, 0, DEFAULT_TIMER_PERIOD);
    }

    /**
     * Lazily creates the single instance under a class lock; the first call also starts the
     * polling timer.
     */
    public static VideoAdManager getInstance() {
        if (videoAdManager == null) {
            synchronized (VideoAdManager.class) {
                if (videoAdManager == null) {
                    videoAdManager = new VideoAdManager();
                }
            }
        }
        return videoAdManager;
    }

    /**
     * Handed to every provider obtained through CsjRewardVideo.getInstance, so all provider events
     * arrive here whichever activity is registered.
     */
    private RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        @Override
        public void onAdShow(String advertiserName) {
            LogUtil.debug(tag, "RewardVideoListener onAdShow activityName=" + activityName + ", advertiserName=" + advertiserName);
            isWatchVideo = true;
            if (videoAdListener != null)
                videoAdListener.onAdShow();
            // Picks a new provider after each shown ad, so the next load may use a different
            // weighted entry.
            rewardVideoInterface = getNextRewardVideoInterface();
        }

        @Override
        public void onAdClick(String advertiserName) {
            LogUtil.debug(tag, "RewardVideoListener onAdClick activityName=" + activityName + ", advertiserName=" + advertiserName);
            if (videoAdListener != null)
                videoAdListener.onAdClick();
        }

        @Override
        public void onAdReward(String advertiserName) {
            LogUtils.debug(tag, "RewardVideoListener onAdReward activityName=" + activityName + ", advertiserName=" + advertiserName);
            if (videoAdListener != null)
                videoAdListener.onReward();
        }

        @Override
        public void onAdClose(String advertiserName) {
            LogUtils.debug(tag, "RewardVideoListener onAdClose activityName=" + activityName + ", advertiserName=" + advertiserName);
            if (null != videoAdListener) {
                videoAdListener.onAdClose();
            }else{
                LogUtils.error(tag,"RewardVideoListener onAdClose videoAdListener=null activityName="+activityName);
            }
            // Cleared on close, so isWatchVideo reports true only between a show and its close.
            isWatchVideo = false;
        }

        @Override
        public void onAdPlayCompletion(String advertiserName) {
            LogUtil.debug(tag, "RewardVideoListener onAdPlayCompletion activityName=" + activityName + ", advertiserName=" + advertiserName);
        }

        @Override
        public void onAdLoadFailed(String advertiserName, int code, String message) {
            LogUtil.error(tag, "RewardVideoListener onAdLoadFailed activityName=" + activityName + ", advertiserName=" + advertiserName + ", code=" + code + ", message=" + message);
            // A failed load only picks another provider and does not reload; the retry waits for a
            // tick after timerPeriod has passed since prevLoadTime.
            rewardVideoInterface = getNextRewardVideoInterface();
        }

        @Override
        public void onAdCached(String advertiserName) {
            LogUtil.debug(tag, "RewardVideoListener onAdCached activityName=" + activityName + ", advertiserName=" + advertiserName);
            timerPeriod = successTimerPeriod;
            try {
                LogUtil.debug(tag, "RewardVideoListener onAdCached : isVideoReady = " + CsjRewardVideo.getInstance(rewardVideoListener).isVideoReady());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == videoAdListener) {
                return;
            }
            // Only a cache event from the currently selected advertiser triggers onAdShowReady;
            // events from other advertisers are only logged.
            if (advertiserName.equals(currentAdvertiser.name())) {//当前正在请求的广告源
                videoAdListener.onAdShowReady();
            }
        }

    };
    private RoundRobinInterface roundRobinInterface = new RandomWeightRoundRobin();

    /**
     * 获取下一个激励视频对象
     */
    private RewardVideoInterface getNextRewardVideoInterface() {
        // Weighted random pick over rewardVideoMap; the result may be null, which is handled
        // below.
        WeightModel weightModel = roundRobinInterface.roundRobinWeightModel(WeightModelManager.rewardVideoMap);
        LogUtil.debug(tag, "getNextRewardVideoInterface weightModel=" + weightModel);
        if (null != weightModel) {
            AdConfig adConfig = (AdConfig) weightModel.getT();
            // Stays CSJ when the advertiser string matches no enum constant, because valueOf then
            // throws and the default is kept.
            SupportAdvertiser advertiser = SupportAdvertiser.CSJ;
            try {
                advertiser = SupportAdvertiser.valueOf(adConfig.getAdvertiser());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every advertiser value currently maps to the CSJ provider.
            switch (advertiser) {
                case CSJ:
                default:
                    rewardVideoInterface = CsjRewardVideo.getInstance(rewardVideoListener);
                    currentAdvertiser = SupportAdvertiser.CSJ;
                    break;
            }
            currentAdConfig = adConfig;
        } else {
            // With no weighted entry, CSJ is still used; the null config makes reloadAd load with
            // empty app and position ids.
            rewardVideoInterface = CsjRewardVideo.getInstance(rewardVideoListener);
            currentAdvertiser = SupportAdvertiser.CSJ;
            currentAdConfig = null;
        }
        LogUtil.debug(tag, "使用(" + currentAdvertiser.getDescription() + ")广告");
        return rewardVideoInterface;
    }

    //轮询
    private void onSchedule() {
        long currentTime = System.currentTimeMillis();
        LogUtil.debug(tag, "onSchedule currentTime:" + currentTime + ", prevLoadTime:" + prevLoadTime + ", currentAdvertiser:" + (currentAdvertiser != null ? currentAdvertiser.name() : null));
        // With the defaults, a load started from a tick passes this check again about 30 to 40
        // seconds later, at the third or fourth following tick, because the comparison is strict.
        if (currentTime - prevLoadTime > timerPeriod) {
            try {
                if (!isVideoReady()) {
                    if (DeviceUtil.isNetworkAvailable(MyApplication.getAppContext())) {
                        reloadAd();
                    }
                } else {
                    // A cached ad does not update prevLoadTime, so the listener gets onAdShowReady
                    // again on every qualifying tick.
                    if (null != videoAdListener)
                        videoAdListener.onAdShowReady();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新加载广告
     */
    private void reloadAd() {
        // Three gates must all pass before loading: the ad display switch, the new-user rule and
        // the ad-view flag. Any gate that fails returns without touching prevLoadTime, so the next
        // tick tries again.
        boolean isShowAd = JcShowAdUtil.isShowAd();
        if (!isShowAd) {
            return;
        }
        if (!AppStoreUtil.isNewUserShowAd()) {
            LogUtil.debug(tag, "reloadAd isNewUser");
            return;
        }
        LogUtil.debug(tag, "reloadAd activityName = " + activityName + ", showADView = " + AdManager.isShowADView());
        if (AdManager.isShowADView()) {
            // Stamped before the request, so the gap counts from the request, not from its success
            // or failure.
            prevLoadTime = System.currentTimeMillis();
            if (rewardVideoInterface == null) {
                rewardVideoInterface = getNextRewardVideoInterface();
            }
            if (currentAdConfig != null) {
                rewardVideoInterface.loadAd(currentAdConfig.getAppId(), currentAdConfig.getPositionId());
            } else {
                rewardVideoInterface.loadAd("", "");
            }
            LogUtil.debug(tag, "reloadAd activityName = " + activityName);
        }
    }

    /**
     * A cancelled Timer cannot be rescheduled; setting the field to null makes repeat calls do
     * nothing.
     */
    public void destroy() {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        } catch (Exception e) {
            LogUtil.error(tag, "close timer error!" + e.getMessage());
        }
    }

    /**
     * Resets the gap and creates the CSJ provider with the shared listener, then loads at once if
     * the new-user rule and network allow, rather than waiting for a qualifying tick.
     */
    public void init() {
        timerPeriod = successTimerPeriod;
        if (AppStoreUtil.isNewUserShowAd()) {
            CsjRewardVideo.getInstance(rewardVideoListener);
            if (DeviceUtil.isNetworkAvailable(MyApplication.getAppContext())) {
                reloadAd();
            }
        }
    }

    /**
     * 视频是否准备就绪
     */
    public boolean isVideoReady() {
        // Returns false when the ad view is off, no provider has been picked yet, or the provider
        // throws.
        boolean loadReady = false;
        try {
            if (AdManager.isShowADView()) {
                if (null != rewardVideoInterface) {
                    loadReady = rewardVideoInterface.isVideoReady();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug(tag, "isReady activityName = " + activityName + " loadReady = " + loadReady);
        return loadReady;
    }

    /**
     * 是否已经观看视频
     */
    public boolean isWatchVideo() {
        return isWatchVideo;
    }

    /**
     * 注册广告监听器
     */
    public void registerListener(MyParentActivity baseActivity, VideoAdListener videoAdListener) {
        // Replaces any earlier activity and listener; the activity must not be null because its
        // class name is read for logging.
        this.baseActivity = baseActivity;
        this.videoAdListener = videoAdListener;
        this.activityName = baseActivity.getClass().getSimpleName();
        LogUtil.error(tag + " registerListener baseActivity=" + baseActivity + "  activityName" + activityName + "  " + (videoAdListener != null));
    }

    /**
     * 恢复视频广告播放
     */
    public void resumeAd() {
        if (null != rewardVideoInterface) {
            rewardVideoInterface.resumeAd();
        }
    }

    /**
     * 设置定时器时间
     */
    public void setTimer(int success, int fail) {
        // Zero or negative arguments leave the current value unchanged.
        if (success > 0)
            successTimerPeriod = success;
        if (fail > 0)
            failTimerPeriod = fail;
    }

    /**
     * 显示广告
     */
    public void showAd(final Activity activity) {
        // Number of shows made through the tip dialog, kept in shared preferences with a default
        // of 0.
        final int num = SharedPrefUtil.getSharedValue(activity, "key_show_ansad_num", Integer.class, 0);
        // Counts 0 through 5 show the dialog, so it appears at most six times; for example, a
        // stored 5 still prompts and saves 6, after which ads show directly.
        if (num <= 5) {//看广告次数不超过5次时需要提示
            TipDialogManager.getInstance().showCheckableTip(activity, "看一下视频就能知道答案！\n赶快试试吧？", true, new TipDialogManager.TipDialogBtnOnClickListener() {
                @Override
                public void onSubmit(DialogResult result) {
                    if (null != rewardVideoInterface) {
                        // The dialog uses the passed activity, but the ad is shown in the activity
                        // from registerListener; the count rises only when a provider exists.
                        rewardVideoInterface.showAd(VideoAdManager.this.baseActivity);
                        SharedPrefUtil.saveSharedValue(activity, "key_show_ansad_num", num + 1);
                    } else {
                        LogUtil.error(tag, "showAdDirect 当前没有广告");
                    }
                }

                // Cancelling shows nothing and leaves the count unchanged.
                @Override
                public void onCancel(DialogResult result) {

                }
            });
        } else {
            // Without a provider, nothing is shown and nothing is logged here.
            if (null != rewardVideoInterface) {
                rewardVideoInterface.showAd(baseActivity);
            }
        }
    }

    /**
     * 直接显示观看广告，不提示
     */
    public void showAdDirect() {
        if (null != rewardVideoInterface) {
            // Shows in the activity from registerListener, without the tip dialog and without
            // touching the stored count.
            rewardVideoInterface.showAd(baseActivity);
        } else {
            LogUtil.error(tag, "showAdDirect 当前没有广告");
        }
    }


    /**
     * 停止广告播放
     */
    public void stopAd() {
        // Only forwards to the current provider; the timer keeps polling.
        if (null != rewardVideoInterface) {
            rewardVideoInterface.stopAd();
        }
    }


}
