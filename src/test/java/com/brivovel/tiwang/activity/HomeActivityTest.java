package com.brivovel.tiwang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.fragment.MainFragment;
import com.brivovel.tiwang.activity.fragment.MineFragment;
import com.brivovel.tiwang.activity.season.SeasonRullActivity;
import com.brivovel.tiwang.activity.userinfo.AboutActivity;
import com.brivovel.tiwang.activity.userinfo.AdminListActivity;
import com.brivovel.tiwang.activity.userinfo.BlackListActivity;
import com.brivovel.tiwang.activity.userinfo.FanKuiActivity;
import com.brivovel.tiwang.activity.userinfo.SearchUserActivity;
import com.brivovel.tiwang.activity.userinfo.SheZhiUserInfoActivity;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.base.BaseTabFragment;
import com.brivovel.tiwang.circle.activity.ArticleCollectsActivity;
import com.brivovel.tiwang.community.activity.CommunityListActivity;
import com.brivovel.tiwang.control.singlechat.activity.SMiConvListActivity;
import com.brivovel.tiwang.h.i.chaizi.ChaiZiDatabase;
import com.brivovel.tiwang.players.rank.activity.RankActivity;
import com.brivovel.tiwang.splash.SplashPresenter;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.liulishuo.filedownloader.services.FileDownloadService;

import app.dialog.UpdateDialogUtils.UpdateContentDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.StartApi;

/**
 * The home shell, built directly (the launch screen stops at its tamper check under Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.startBackend();
        UserTestSupport.registerUser();
    }

    /** What the splash leaves behind: the app config from the server. */
    private static void loadConfig() throws Exception {
        SplashPresenter splash = new SplashPresenter(Robolectric.buildActivity(Activity.class).setup().get());
        splash.loadStartData();
        UserTestSupport.waitFor(() -> splash.updateOk);
    }

    @After
    public void tearDown() throws Exception {
        // the app keeps the start answer loaded here (updates, banned versions) for the whole run
        UserTestSupport.resetSingleton(AppConfigManager.class, "INSTANCE");
        ChaiZiDatabase.reorderPending = false;
        ShellTestSupport.stopBackend();
    }

    @Test
    public void homeShowsItsTabsAndTheTabsOpenTheirScreens() throws Exception {
        loadConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UserTestSupport.waitFor(() -> home.mineFragment.getView() != null);

        assertEquals("首页", home.tabFragments.get(0).getTitle());
        assertEquals("我的", home.tabFragments.get(home.tabFragments.size() - 1).getTitle());
        assertTrue(home.homeFragment instanceof MainFragment);
        assertTrue(home.mineFragment instanceof MineFragment);
        assertTrue(ShellTestSupport.texts(home.mineFragment.getView()).contains(UserInfoHelper.getIdCode2()));

        // every entry of 首页 and 我的 opens its screen
        Object[][] entries = {
                {home.homeFragment, R.id.rl_home_season, SeasonRullActivity.class},
                {home.homeFragment, R.id.rl_home_rank, RankActivity.class},
                {home.homeFragment, R.id.rl_home_community, CommunityListActivity.class},
                {home.homeFragment, R.id.rl_home_message, SMiConvListActivity.class},
                {home.mineFragment, R.id.rl_mine_setting, SheZhiUserInfoActivity.class},
                {home.mineFragment, R.id.rl_mine_search, SearchUserActivity.class},
                {home.mineFragment, R.id.rl_mine_collects, ArticleCollectsActivity.class},
                {home.mineFragment, R.id.rl_mine_blacklist, BlackListActivity.class},
                {home.mineFragment, R.id.rl_mine_adminlist, AdminListActivity.class},
                {home.mineFragment, R.id.rl_mine_fankui, FanKuiActivity.class},
                {home.mineFragment, R.id.rl_mine_aboutus, AboutActivity.class},
        };
        for (Object[] entry : entries) {
            ((BaseTabFragment) entry[0]).getView().findViewById((Integer) entry[1]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entry[2]).getName(), next.getComponent().getClassName());
        }

        // Back on another tab returns to the first one
        home.selectTab(home.tabFragments.size() - 1);
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(0, home.viewPager.getCurrentItem());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = "PK\u0003\u0004 update package 8.7.3".getBytes("UTF-8");
        StartApi.Settings settings = BackendServer.store().area(StartApi.Settings.class);
        settings.latestVersion = 873;
        settings.updateContent = "8.7.3：修复已知问题";
        settings.downloads.put("tiwang-873.apk", apk);
        settings.updateUrl = UrlConfig.localServer + "/download/tiwang-873.apk";
        loadConfig();
        // the system starts FileDownloader's download service when the app binds to it
        Application app = RuntimeEnvironment.getApplication();
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UpdateContentDialog update = (UpdateContentDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof UpdateContentDialog).findFirst().get();
        assertEquals("8.7.3：修复已知问题", update.detailText.getText().toString());

        update.submitButton.performClick();
        // not on Wi-Fi: the app asks first
        AlertDialog wifi = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您现在不是wifi环境", shadowOf(wifi).getMessage().toString());
        wifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // FileDownloader hands its callbacks to the main thread in 10 ms batches
        UserTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return update.step == update.STATE_FINISH;
        });
        assertEquals("下载完成", update.detailText.getText().toString());
        assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(home.getFilesDir(), "download/tiwang-873.apk").toPath())));
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void refusingAForcedUpdateClosesTheHome() throws Exception {
        StartApi.Settings settings = BackendServer.store().area(StartApi.Settings.class);
        settings.latestVersion = 873;
        settings.minVersion = 873;
        settings.updateUrl = UrlConfig.localServer + "/download/tiwang-873.apk";
        loadConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UpdateContentDialog update = (UpdateContentDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof UpdateContentDialog).findFirst().get();

        update.cancelButton.performClick();

        assertFalse(update.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void theSpecialAccountMustGiveItsPassword() throws Exception {
        loadConfig();
        UserInfo user = UserInfoHelper.getUserInfo();
        String idCode = user.getIdCode();
        user.setIdCode("010060");
        UserInfoHelper.saveUserInfo(user, false);
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();

            Dialog gate = ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d.findViewById(R.id.et_password) != null).findFirst().get();
            assertTrue(gate.isShowing());
        } finally {
            user.setIdCode(idCode);
            UserInfoHelper.saveUserInfo(user, false);
        }
    }

    @Test
    public void aBannedVersionIsBlocked() throws Exception {
        BackendServer.store().area(StartApi.Settings.class).extraProperty.addProperty("mustUpdVersions", "871,872");
        loadConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Dialog block = ShadowDialog.getLatestDialog();
        assertTrue(block.isShowing());
        assertTrue(ShellTestSupport.texts(block).contains("此版本暂停使用"));
        // 更新版本 leaves the app, for the update from the store
        block.findViewById(R.id.btn_submit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theCharacterSplitTrialRenumbersItsLevelsOnStart() throws Exception {
        BackendServer.store().area(StartApi.Settings.class).extraProperty.addProperty("isChaiZiTest", true);
        loadConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertFalse(home.isFinishing());
        // every shipped character still has a level of its own
        assertEquals(52, ChaiZiDatabase.getDistinctLevels(home).size());
    }
}
