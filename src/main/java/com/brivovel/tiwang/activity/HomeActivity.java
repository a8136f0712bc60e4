/*
 * Hosts the app's main tabbed screen. onCreate builds four or five tab fragments into a ViewPager
 * driven by an icon tab indicator, queues startup messages on the handler, and runs first-launch
 * bookkeeping, an optional seat lookup, a password gate and an update check. Each onResume may
 * relaunch the activity once, shows an ad prompt and re-checks a server-configured blocked-version
 * list. A back press on any tab but the first returns to tab 0. On tab 0, the first press pushes
 * pending user data and may show an exit dialog, and a second press within 2 seconds releases
 * music and ad resources and exits the app.
 */
package com.brivovel.tiwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import app.binding.BindView;
import app.prefs.ChannelManager;
import app.config.AppConstants;
import app.update.helper.UpdateHelper;
import app.util.device.AppUtils;
import app.utils.device.DeviceUtil;
import app.music.player.BgMusicUtil;
import app.image2.ScreenUtils;
import app.ntp.time.DateUtil;
import app.ntp.time.FileUtils;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import lib.common.base.util.web.WebViewConfig;

import com.viewpagerindicator.IconTabPageIndicator;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.fragment.CircleFragment;
import com.brivovel.tiwang.activity.fragment.MainFragment;
import com.brivovel.tiwang.activity.fragment.MineFragment;
import com.brivovel.tiwang.activity.fragment.MoreGameFragment;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.base.BaseTabFragment;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.service.config.QQGroupProvider;
import com.brivovel.tiwang.zixi.ZiXiUtil;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.crazyqa.activity.CrazyQaFragment;
import com.brivovel.tiwang.h.i.chaizi.ChaiZiDatabase;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.util2.ErrorReportUtil;
import com.brivovel.tiwang.util2.UserAwardParser;
import com.brivovel.tiwang.msglimit.VersionRecord;
import com.brivovel.tiwang.model.response.appconfig.AppUpdate;
import com.brivovel.tiwang.players.view.PasswordInputDialog;
import com.brivovel.tiwang.recom.util.RecomAppUtil;
import com.brivovel.tiwang.exit.dialog.ExitDialogs;
import com.brivovel.tiwang.recommend.model.OtherApp;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.adapter.TabFragmentAdapter;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util.appstore.AppExitUtil;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.appstore.FullStudyUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends MyParentActivity {

    public static final String DEFAULT_PAGE_KEY = "key_default_page";

    /**
     * Tab positions are kept public and static, and createTabFragments reassigns them on each
     * build: crazyQaTabIndex ends as 2 when the practice tab is present and 1 when it is left out.
     */
    public static int homeTabIndex = 1;
    public static int crazyQaTabIndex = 2;
    /**
     * Installed version code, read lazily by checkVersionUsable; 0 means not read yet, and once it
     * is non-zero it is not read again for the life of the process.
     */
    public static int myVersionCode = 0;

    /**
     * Handler message codes; MSG_INIT and MSG_DELAY_CHECK are posted from onCreate to HomeHandler.
     */
    private static final int MSG_INIT_DELAYED = 2001;
    private static final int MSG_INIT = 2002;
    public static final int MSG_RESULT_CODE = 2003;
    private static final int MSG_SHOW_AD = 2004;
    private static final int MSG_DELAY_CHECK = 2010;

    @BindView(R.id.indicator)
    IconTabPageIndicator indicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Tab pages in display order, rebuilt by createTabFragments; selectTab and the default-page
     * lookup clamp indexes against its size.
     */
    List<BaseTabFragment> tabFragments;

    /**
     * Each tab is also kept in its own field so it can be reached directly; onActivityResult, for
     * one, forwards to homeFragment.
     */
    BaseTabFragment homeFragment;
    BaseTabFragment crazyQaFragment;
    BaseTabFragment moreFragment;
    BaseTabFragment studyCircleFragment;
    BaseTabFragment mineFragment;

    Handler handler = new HomeHandler(this);
    /** 返回键上次按下的时间 */
    public long lastBackPressTime = 0;

    private int screenWidth;

    /**
     * Set once FullStudyUtil.showFullStudy has returned true for this instance, in onCreate or on
     * a relaunch in onResume; it stops onResume from relaunching again.
     */
    private boolean restartedForStore;

    private void initStartup(){
        ChaiZiDatabase.reorderIfNeeded();

        screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();

        VersionRecord.recordCurrentVersion();

        // A first-use time of zero or less makes notFirstUseTime true, which sends the block below
        // to its else branch.
        Long firstUseTime = CommonUtil.getFirstUseTime();
        boolean notFirstUseTime = firstUseTime <= 0;
        int firstUseVersion = SharedPrefUtil.getSharedInt("key_firstuse_version", 0).intValue();

        LogUtils.error(tag + " firstUseVersion A=" + firstUseVersion + " firstStartTime=" + firstUseTime);

        // Runs only while no positive first-use version is stored; it saves either 1 or the
        // installed version code, so once a positive value is saved, later launches skip it.
        if(firstUseVersion <= 0){
            if(!notFirstUseTime && DateUtil.isTimeOutHours(firstUseTime, 1)){
                // 首次启动已超过1小时，记为旧版本
                SharedPrefUtil.saveSharedValue(activity, "key_firstuse_version", 1);
            }else{
                // 否则记录当前版本号
                int version = AppUtils.getVersionCode(activity, activity.getPackageName());
                SharedPrefUtil.saveSharedValue(activity, "key_firstuse_version", version);
            }
        }

        // The seat lookup runs only when a seat is in use with focus type 0; a loading view is
        // shown first and ZXSeatCallback receives the server reply.
        if(ZiXiUtil.isSeatInUse() && ZiXiUtil.getMySeat().getFocusType() == 0){
            showLoading();
            ServerUtil.getMyZxSeatInfo(new ZXSeatCallback(this));
        }

        // 特殊账号需先输入密码，错误3次以上则退出
        if(UserInfoHelper.isSpecialUser()){
            // The wrong-count check runs right after show() returns, so the exit happens only if
            // the count stored at that moment is already 3 or more.
            PasswordInputDialog dialog = new PasswordInputDialog(activity, null);
            dialog.show();
            if(PasswordInputDialog.getWrongCount() >= 3){
                finish();
                AppExitUtil.exitApp();
            }
        }
    }

    /**
     * Returns the list and also stores it in tabFragments, in the order home, optional practice,
     * more, circle, mine; flag takes each tab's normal icon and position its pressed icon.
     */
    private List<BaseTabFragment> createTabFragments(){
        tabFragments = new ArrayList<>();
        //当前渠道
        String channel = ChannelManager.getChannel();
        AdManager.isShowADView();
        homeFragment = new MainFragment();
        homeFragment.setTitle("首页");
        homeFragment.flag = R.drawable.tabbar_home_normal;
        homeFragment.position = R.drawable.tabbar_home_pressed;
        tabFragments.add(homeFragment);
        // Counts the tabs placed ahead of "more": it starts at 1 for home and gains 1 if practice
        // is added.
        int tempHomePosition = 1;
        crazyQaFragment = new CrazyQaFragment();
        crazyQaFragment.setTitle("练习");
        crazyQaFragment.flag = R.drawable.tabbar_cqa_normal;
        crazyQaFragment.position = R.drawable.tabbar_cqa_press;

        // The practice tab is added when AdManager reports the ad view shown, or when the channel
        // string differs from the one tested here.
        if(AdManager.isShowADView() || !channel.equals("vivo")){
            tabFragments.add(crazyQaFragment);
            tempHomePosition++;
            homeTabIndex = 1;
        }

        moreFragment = new MoreGameFragment();
        moreFragment.setTitle("更多");
        moreFragment.flag = R.drawable.tabbar_more_normal;
        moreFragment.position = R.drawable.tabbar_more_press;
        tabFragments.add(moreFragment);
        // Takes the counter before incrementing: 2 with the practice tab, 1 without.
        crazyQaTabIndex = tempHomePosition++;

        studyCircleFragment = new CircleFragment();
        studyCircleFragment.setTitle("学习圈");
        studyCircleFragment.flag = R.drawable.tabbar_xxq_normal;
        studyCircleFragment.position = R.drawable.tabbar_xxq_pressed;
        tabFragments.add(studyCircleFragment);

        mineFragment = new MineFragment();
        mineFragment.setTitle("我的");
        mineFragment.flag = R.drawable.tabbar_wode_normal;
        mineFragment.position = R.drawable.tabbar_wode_press;
        tabFragments.add(mineFragment);
        return tabFragments;
    }

    private void initViewPager(){
        String channel = ChannelManager.getChannel();
        // Both WebViewConfig flags are written on every call, true only for the tested channel
        // with no ad view, so a previous true never lingers; they are set before the tabs are
        // built.
        if(channel != null && channel.equals("huawei") && !AdManager.isShowADView()){
            WebViewConfig.huaweiMode = true;
            WebViewConfig.huaweiNoAd = true;
        }else{
            WebViewConfig.huaweiMode = false;
            WebViewConfig.huaweiNoAd = false;
        }
        createTabFragments();
        TabFragmentAdapter adapter = new TabFragmentAdapter(tabFragments, getFragmentManager());

        if(!DeviceUtil.isForeignDevice() && !TextUtils.isEmpty(AppConstants.fontPath)){
            Typeface typeface = Typeface.createFromAsset(getAssets(),AppConstants.fontPath);
            indicator.setTypeface(typeface);
        }
        // A limit of 4 pages on each side covers every tab when there are at most five, so the
        // pager keeps all of them alive while switching.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);

        indicator.setViewPager(viewPager);

        // The starting tab comes from the DEFAULT_PAGE_KEY extra, default 0; a value past the end,
        // e.g. 5 with four tabs, falls back to 0.
        int defPage = getIntent().getIntExtra(DEFAULT_PAGE_KEY, 0);
        indicator.setCurrentItem(defPage >= tabFragments.size() ? 0 : defPage);
        indicator.setOnPageChangeListener(new HomePageChangeListener(this));
    }

    /**
     * 校验当前版本是否能使用，不能使用时弹窗提示更新
     */
    private boolean checkVersionUsable(){
        // Returns false and shows the blocking dialog only when the installed version appears in
        // mustUpdVersions; a null or empty list returns true at once.
        boolean isCanUse = true;

        String mustUpdVersions = AppConfigManager.getInstance().getAppConfig().mustUpdVersions;
        if(TextUtils.isEmpty(mustUpdVersions)){
            LogUtil.debug(tag + " isVersionIsCanUse true  mustUpdVersions=" + mustUpdVersions);
            return true;
        }
        if(myVersionCode == 0){
            myVersionCode = AppUtils.getVersionCode(activity, getPackageName());
        }
        // Matches the version code as a whole number within the configured list. An empty or
        // missing list always allows this version.
        isCanUse = !mustUpdVersions.matches("(?s).*(^|\\D)" + myVersionCode + "(\\D|$).*");

        LogUtil.debug(tag + " isVersionIsCanUse isCanUse=" + isCanUse + " myVersion=" + myVersionCode + "  mustUpdVersions=" + mustUpdVersions);

        if(!isCanUse){
            String msg = "此版本暂停使用，请前往应用市场更新新版本。" +
                    "\n也可以咨询客服QQ：" + QQGroupProvider.spareGroupNumber3 +
                    " ；\n反馈举报群：" + QQGroupProvider.spareGroupNumber4;
            // HomeActivityListener receives the button clicks; the dialog is built with
            // dismissAfterClick, dismissOnClick and cancelable all false.
            DialogHelper.DialogContent content = new DialogHelper.DialogContent(msg, false, false, new HomeActivityListener(this));
            content.dismissAfterClick = false;
            content.dismissOnClick = false;
            content.cancelable = false;
            content.cancelText = "退出";
            content.submitText = "更新版本";
            content.gravity = Gravity.LEFT;

            // Width is 90% of the screen width, e.g. 972 px on a 1080 px screen.
            content.width = (int) (ScreenUtils.getScreenWidth(activity) * 0.9);

            DialogHelper.showAlert(activity, content);
        }

        return isCanUse;
    }

    private void showExitRecommend(){
        // Runs on the first back press; changed user info is sent to the server and cached
        // experience is flushed here, since the exit path in checkPrivacyPermissions does neither.
        if(UserInfoService.isDataChanged()){  //退出时更新
            UserInfoHelper.updateServerUserInfo(UserInfoHelper.getUserInfo(), null);
        }
        if(UserInfoService.getCachedAddExp() >  0){
            UserInfoService.flushCachedExp();
        }
        OtherApp app = RecomAppUtil.getNextRecomApp(activity);
        boolean isAppExist = RecomAppUtil.shouldShowPlace(activity, RecomAppUtil.showPlace.APPEXIST);
        // The exit dialog shows only when a recommended app exists and the APPEXIST place is
        // allowed; ExitDialogCallback gets both the app and that flag.
        if(app != null && isAppExist){
            OtherApp realApp = null;
            if(isAppExist){
                realApp = app;
            }
            ExitDialogs.showExitDialog(activity, realApp, new ExitDialogCallback(this, app, isAppExist));
        }
    }

    /**
     * 保存设备ID、释放音乐和广告资源后退出应用
     */
    public void checkPrivacyPermissions(){
        // The user's device id replaces the stored random id only when it is non-empty and
        // different; music and ad resources are then released before finish() and
        // AppExitUtil.exitApp.
        String deviceId = UserInfoHelper.getUserInfo().getDeviceId();
        if(!TextUtils.isEmpty(deviceId) && !deviceId.equals(CommonUtil.getRandomId())){
            CommonUtil.setRandomId(deviceId);
        }
        BgMusicUtil.stopBgMusic(activity);
        BgMusicUtil.destroyBgMusic(activity);
        VideoAdManager.getInstance().destroy();
        AdManager.getInstance().destroyNativeExpressView(activity);
        MyApplication.checkDebug = false;

        finish();
        AppExitUtil.exitApp();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(tag, "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);

        // Only request code 8888 is passed on to homeFragment; other results are only logged.
        switch (requestCode) {
            case 8888: {
                if (homeFragment != null) {
                    homeFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is remembered so that onResume, which also calls showFullStudy, does not
        // relaunch the activity a second time for the same condition.
        restartedForStore = FullStudyUtil.showFullStudy(activity);
        initViewPager();
        // MSG_INIT is queued on the handler rather than handled inside this call; MSG_DELAY_CHECK
        // follows 3000 ms later.
        handler.sendEmptyMessage(MSG_INIT);
        initStartup();
        UserAwardParser.requestUserAwards(activity);
        handler.sendEmptyMessageDelayed(MSG_DELAY_CHECK, 3000);
        // The update check uses the update info from the cached app config response.
        checkUpdate(activity, AppConfigManager.getInstance().getAppConfigResponse().getUpdateInfo());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_home;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Any tab but the first is sent back to tab 0, and the key is consumed.
            int nowIndex = viewPager.getCurrentItem();
            if (nowIndex != 0) {
                selectTab(0);
                return true;
            } else {
                // 连续点击两次退出
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    showExitRecommend();
                    showToast("连续点击两次退出");
                    lastBackPressTime = System.currentTimeMillis();
                    ErrorReportUtil.postMessagesNow();
                    return true;
                } else {
                    checkPrivacyPermissions();
                    lastBackPressTime = 0;
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relaunches at most once per instance: if showFullStudy turns true after onCreate, a
        // fresh HomeActivity starts, this one finishes, and the flag blocks a repeat.
        if(!restartedForStore && FullStudyUtil.showFullStudy(activity)){
            restartedForStore = true;
            startActivity(new Intent(activity, HomeActivity.class));
            finish();
        }
        AppStoreUtil.showAdPrompt(activity, false);
        // Runs on every resume, so a blocked version sees the dialog again each time the screen
        // comes back.
        checkVersionUsable();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * 检查版本
     * @param act activity
     * @param updateDataResult 更新信息
     */
    private void checkUpdate(Activity act, AppUpdate updateDataResult){
        // With null info or isUpdate() false, the helper is skipped and AppConstants.downloadDir
        // is cleared instead.
        if (updateDataResult != null && updateDataResult.isUpdate()) {
            LogUtils.debug(tag + " beginUpdate updateInfo=" + updateDataResult);
            UpdateHelper.getInstance().checkUpdate(act, updateDataResult.version,
                    updateDataResult.force, updateDataResult.url,
                    updateDataResult.content, new UpdateDialogListener(this, updateDataResult, act));
        }else{
            LogUtils.error(tag + " checkUpdate no need update updateResult=" + updateDataResult);
            FileUtils.clearDir(AppConstants.downloadDir);
        }
    }

    /**
     * An index at or past the tab count falls back to tab 0, e.g. 4 with four tabs.
     */
    public void selectTab(int index){
        indicator.setCurrentItem(index >= tabFragments.size() ? 0 : index);
    }


}
