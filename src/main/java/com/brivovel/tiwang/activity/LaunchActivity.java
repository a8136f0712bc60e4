/*
 * Decides at startup whether and how the app may open its home screen. onCreate branches on
 * privacy consent: with consent it checks the signature and version, then root status, then starts
 * the ad SDKs and daily resets, and either shows a splash ad or asks the presenter to finish step
 * 104 at once. Two delayed handler messages act as fallbacks in case the ad or the loading stalls,
 * and refresh opens the home screen at most once. isReadyToStart and adPlatform are shared by the
 * lifecycle callbacks and onSplashFinished to judge when the splash ad is over.
 */
package com.brivovel.tiwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppInitializer;
import app.binding.BindView;
import app.util.device.AppUtils;
import app.util.device.PhoneInfo;
import app.util.device.SignatureUtil;
import app.utils.device.DeviceUtil;
import app.ntp.time.LogUtils;
import app.music.player.BgMusicUtil;
import app.image2.ScreenUtils;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MvpParentActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.ad.interfaces.SplashListener;
import com.brivovel.tiwang.ad.model.SupportAdvertiser;
import com.brivovel.tiwang.article.db.ArticleEventReporter;
import com.brivovel.tiwang.chat.prefs.ChatQuota;
import com.brivovel.tiwang.chat.prefs.ChatReport;
import com.brivovel.tiwang.common.config.AppFlags;
import com.brivovel.tiwang.service.config.MottoProvider;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.privacy.dialog.PrivacyDialogUtil;
import com.brivovel.tiwang.privacy.dialog.PrivacyUtil;
import com.brivovel.tiwang.model.response.appconfig.AppConfigResponse;
import com.brivovel.tiwang.testnum.SuiJiCache;
import com.brivovel.tiwang.xieyin.stamina.TiLiManager;
import com.brivovel.tiwang.splash.SplashPresenter;
import com.brivovel.tiwang.mvp.view.ReportView;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util.appstore.AppExitUtil;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.appstore.DebugApkChecker;

/**
 * 启动页
 */
public class LaunchActivity extends MvpParentActivity<ReportView, SplashPresenter>
        implements ReportView {

    @BindView(R.id.rl_ad)
    RelativeLayout adContainer;                 //广告位
    @BindView(R.id.tv_loading)
    TextView loadingText;                       //正在加载文本
    @BindView(R.id.tv_loading_1)
    TextView checkUpdateText;                   //检测更新文本
    @BindView(R.id.tv_loading_2)
    TextView checkDataText;                     //检测数据文本
    @BindView(R.id.tv_loading_3)
    TextView checkResourceText;                 //检测资源文本
    @BindView(R.id.tv_loading_4)
    TextView checkUserText;                     //检测用户文本
    @BindView(R.id.tv_content)
    TextView contentText;                       //启动信息文本
    /**
     * Cached presenter, rebuilt by checkPrivacyPermissions when it is null or its activity is
     * null.
     */
    private SplashPresenter splashPresenter;    //启动页逻辑

    /** 延迟去主页时间 */
    private static final int DELAY_GO_MAIN_MS = 7 * 1000;
    /** 最长启动时间 */
    private static final int DELAY_TIMEOUT_MS = 12 * 1000;
    /** 启动主页 */
    private static final int MSG_GO_MAIN = 101;
    /** 退出APP */
    private static final int MSG_EXIT = 199;
    /** 超时兜底 */
    private static final int MSG_TIMEOUT = 111;
    /**
     * Two-step gate: the first onResume or onSplashFinished call only sets it, and a later
     * onSplashFinished call while it is true reports step 104. For a non-CSJ ad finishing while
     * paused, onPause has cleared it, so onSplashFinished sets it and the next onResume proceeds.
     */
    public boolean isReadyToStart = false;
    /**
     * Platform name returned by showSplashView. It is empty when no splash ad is shown and null if
     * initAds never ran; both count as non-CSJ in the lifecycle checks.
     */
    private String adPlatform;                      //广告所属平台
    /**
     * Set by refresh so HomeActivity opens once, even though both the presenter and the
     * MSG_GO_MAIN fallback can call it.
     */
    boolean hasStartedMain = false;
    private boolean isLaunched = false;

    /**
     * Receives the delayed MSG_GO_MAIN, MSG_TIMEOUT and MSG_EXIT messages posted below.
     */
    private Handler handler = new LaunchHandler(this);
    private SplashListener splashListener = new LaunchSplashListener(this); 

    @Override
    protected int getLayoutId() {
        return R.layout.act_launch;
    }

    @Override
    protected SplashPresenter checkPrivacyPermissions() {
        if(splashPresenter == null || splashPresenter.activity == null) {
            splashPresenter = new SplashPresenter(this);
        }
        return splashPresenter;
    }

    protected void initOptional() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initOptional();
        
        // True when either the user is special or featureFlag is set; such users skip the
        // signature, version and root checks.
        boolean isSpecialUser = !UserInfoHelper.isSpecialUser() && !AppFlags.featureFlag ? false : true;
        if(PrivacyUtil.isAgreePrivacy()) {
            // The installed version name must equal this exact string, otherwise the launch counts
            // as tampered along with a bad signature.
            boolean isPackageNameOk = AppUtils.getVersionName(activity, "com.brivovel.tiwang")
                    .equals("8.7.2");
            if(!isSpecialUser && (!SignatureUtil.isSignatureValid(activity, "com.brivovel.tiwang") || !isPackageNameOk)) {
                //签名或版本校验未通过，且不是特殊用户
                showExitDialog("检测到APP有被篡改打包风险，为了用户数据安全，将退出使用");
                // Returning here means no ads, loading or fallback timers start; only the pending
                // exit message remains.
                return;
            }
            checkEnvironment();
        } else {
            BgMusicUtil.setBgMusicEnabled(activity, false);
            // A stored time above 0 means the privacy dialog was already shown once, so this
            // launch goes straight to the no-privacy home instead of asking again.
            boolean isIgnoreOnes = SharedPrefUtil.getSharedLong("key_preshow_privacydia_time", 0L) > 0;
            if(isIgnoreOnes) {
                activity.startActivity(new Intent(activity, HomeActivityNoPrivacy.class));
                activity.finish();
            } else {
                // The time is saved before the dialog, so a launch after this one takes the branch
                // above.
                SharedPrefUtil.saveSharedValue(activity, "key_preshow_privacydia_time", System.currentTimeMillis());
                PrivacyDialogUtil.showPrivacyDialog(activity, new PrivacyPolicyCheckListener(this, "com.brivovel.tiwang", "8.7.2", isSpecialUser));
            }
        }
    }

    final void checkEnvironment() {
        boolean isSpecialUser = !UserInfoHelper.isSpecialUser() && !AppFlags.featureFlag ? false : true;
        if(!isSpecialUser && PhoneInfo.isRooted()) {
            toast("此设备已被Root或模拟器，为了用户数据和信息安全，APP即将退出，请使用非Root设备使用");
            showDialog("此设备已被Root或模拟器，为了用户数据和信息安全，APP即将退出，请使用非Root设备使用");
            // The exit waits DELAY_GO_MAIN_MS * 3 / 7 = 7000 * 3 / 7 = 3000 ms, leaving the toast
            // and dialog visible first.
            handler.sendEmptyMessageDelayed(MSG_EXIT, DELAY_GO_MAIN_MS * 3 / 7);
        } else {
            String motto = MottoProvider.nextMotto();
            contentText.setText(motto);

            if(AppStoreUtil.isCanUseSdk()) {
                AppInitializer.preInitUmeng(MyApplication.getAppContext(), AppFlags.umengAppKey);
            }
            
            // Ads start before the timers; MSG_GO_MAIN then fires at 7000 ms and MSG_TIMEOUT at
            // 12000 ms unless refresh removes MSG_GO_MAIN first.
            initAds();

            // 保底进入主界面
            handler.sendEmptyMessageDelayed(MSG_GO_MAIN, DELAY_GO_MAIN_MS);
            // 超时兜底
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, DELAY_TIMEOUT_MS);
        }
    }

    /**
     * Clears MyApplication.checkDebug, finishes this screen, then exits the whole app.
     */
    final void shutdownApp() {
        MyApplication.checkDebug = false;
        finish();
        AppExitUtil.exitApp();
    }

    // 记录弹出时间并显示隐私协议对话框
    private void showPrivacyDialog() {
        // Same saved key as in onCreate, so later launches skip the dialog.
        SharedPrefUtil.saveSharedValue(activity, "key_preshow_privacydia_time", System.currentTimeMillis());
        PrivacyDialogUtil.showPrivacyDialog(activity, new LaunchPrivacyDialogListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyThemeStatusBar();
        // For CSJ each resume calls onSplashFinished; onStop has already set the flag, so
        // returning from a stopped ad screen reports step 104. For others the first resume only
        // arms the flag and a later resume reports step 104.
        if (SupportAdvertiser.CSJ.name().equals(adPlatform)) {
            onSplashFinished();
        } else {
            if (isReadyToStart) {
                onSplashFinished();
            }
            isReadyToStart = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing disarms the gate for non-CSJ ads, so a finish callback arriving while in the
        // background only re-arms it.
        if (!SupportAdvertiser.CSJ.name().equals(adPlatform)) {
            isReadyToStart = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (SupportAdvertiser.CSJ.name().equals(adPlatform)) {
            isReadyToStart = true;
        }
    }

    /**
     * Reports step 104 only on the second arming. Example: the first onResume sets the flag, then
     * the ad's finish callback arrives and proceeds.
     */
    final void onSplashFinished() {
        if (isReadyToStart) {
            getPresenter().onStepDone(104);
        } else {
            isReadyToStart = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and ignored during launch, except under a forced update, where it exits
        // the app and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {

            AppConfigResponse mAppConfig = getPresenter().getAppConfig();

            //强制更新时退出APP
            if (mAppConfig != null && mAppConfig.getUpdateInfo() != null && mAppConfig.getUpdateInfo().isForce()) {
                attachPresenter();
                return false;
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Finishes this screen and exits the app; used by the back key during a forced update.
     */
    public void attachPresenter() {
        finish();
        AppExitUtil.exitApp();
    }

    void showExitDialog(String message) {
        toast(message);
        showDialog(message);
        // Same 3000 ms exit delay as the root check.
        handler.sendEmptyMessageDelayed(MSG_EXIT, DELAY_GO_MAIN_MS * 3 / 7);
    }

    private void loadData() {
        getPresenter().onStepDone(104);
    }

    /**
     * Order: ad SDKs, presenter loading, daily resets and reports, then the splash ad decision. An
     * empty platform from showSplashView means nothing was shown, so step 104 is reported now;
     * otherwise the splash listener drives onSplashFinished.
     */
    protected void initAds() {

        // 初始化广告 SDK
        AdManager.getInstance().init(appContext);
        VideoAdManager.getInstance().init();
        
        showLoading();
        getPresenter().startLoading(activity);
        // dismissLoading runs as soon as startLoading returns.
        dismissLoading();

        LevelExpUtil.resetDailyTaskIfNeeded();
        ZhengBaCache.checkResetTime();
        SuiJiCache.checkResetTime();
        ChatQuota.resetIfNewDay();
        ChatReport.resetDailyReportCountIfNewDay();
        ArticleEventReporter.getInstance(activity).report();
        TiLiManager.checkAddTiLi();

        if (DeviceUtil.isNetworkConnected(this)
                && AdManager.isShowADView()) {
            adPlatform = AdManager.getInstance().showSplashView(activity, adContainer, splashListener);
            if (TextUtils.isEmpty(adPlatform)) {
                LogUtils.debug(tag + " Launch initData no ad show**********");
                loadData();
            } else {
                LogUtils.debug(tag + " Launch initData waite ad show**********");
            }
        } else {
            LogUtils.debug(tag + " Launch initData unshow ad**********");
            // Set to empty so the lifecycle checks treat this launch as non-CSJ.
            adPlatform = "";
            loadData();
        }
    }

    @Override
    public void setControlsVisible(boolean isUpdateOk, boolean isDataOk, boolean isResourcesOk, boolean isUserOk) {

        // Finished items use the theme color and pending ones the gray; any exception while
        // updating the views is printed and ignored.
        int color = getResources().getColor(R.color.themecolor_1);
        int dead = getResources().getColor(R.color.gray_adadad);
        try {
            checkUpdateText.setText(isUpdateOk ?  "更新检测已完成" : "检测更新信息中...");
            checkUpdateText.setTextColor(isUpdateOk ? color : dead);

            checkDataText.setText(isDataOk ?  "数据检测已完成" : "检测数据信息中...");
            checkDataText.setTextColor(isDataOk ? color : dead);

            checkResourceText.setText(isResourcesOk ?  "资源检测已完成" : "检测资源信息中...");
            checkResourceText.setTextColor(isResourcesOk ? color : dead);

            checkUserText.setText(isUserOk ?  "用户更新已完成" : "检测用户信息中...");
            checkUserText.setTextColor(isUserOk ? color : dead);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isLoading() {
        // Returns the APK check result, forced true when AppFlags.enabled or featureFlag is set. A
        // false result also schedules the 3000 ms exit.
        boolean checkApk = DebugApkChecker.isApkMd5Ok(activity);
        if(AppFlags.enabled || AppFlags.featureFlag) {
            checkApk = true;
        }
        if(!checkApk) {
            toast("检测到APP有被二次打包，为了用户数据安全，程序将退出使用");
            showDialog("检测到APP有被二次打包，为了用户数据安全，程序将退出使用");
            handler.sendEmptyMessageDelayed(MSG_EXIT, DELAY_GO_MAIN_MS * 3 / 7);
            return checkApk;
        }

        return checkApk;
    }

    public void showDialog(String message) {
        DialogHelper.DialogContent content = new DialogHelper.DialogContent(message, false, false, true, true, null);
        content.cancelText = null;
        content.submitText = null;
        // The dialog is 35% of the screen height, e.g. 2000 px gives 700 px; the null button texts
        // leave it without those labels.
        content.height = ScreenUtils.getScreenHeight(activity) * 35 / 100;
        DialogHelper.showAlert(activity, content);
    }

    @Override
    public void refresh() {
        LogUtils.debug("LaunchActivity startToMain");
        if (hasStartedMain) return; // 防止重复进入主页
        hasStartedMain = true;
        openActivity(HomeActivity.class);
        finish();
        // Removing MSG_GO_MAIN stops the 7-second fallback from calling refresh again after
        // HomeActivity is opened.
        handler.removeMessages(MSG_GO_MAIN);
    }
}
