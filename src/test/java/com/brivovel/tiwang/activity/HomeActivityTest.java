package com.brivovel.tiwang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.fragment.MainFragment;
import com.brivovel.tiwang.activity.fragment.MineFragment;
import com.brivovel.tiwang.activity.season.SeasonRullActivity;
import com.brivovel.tiwang.activity.userinfo.SheZhiUserInfoActivity;
import com.brivovel.tiwang.splash.SplashPresenter;
import com.brivovel.tiwang.user.UserInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        final Boolean[] registered = new Boolean[1];
        UserInfoHelper.ensureRegistered((isSucceed, errorCode) -> registered[0] = isSucceed);
        ShellTestSupport.waitFor(() -> registered[0] != null);
    }

    /** What the splash leaves behind: the app config from the server. */
    private static void loadConfig() throws Exception {
        SplashPresenter splash = new SplashPresenter(Robolectric.buildActivity(Activity.class).setup().get());
        splash.loadStartData();
        ShellTestSupport.waitFor(() -> splash.updateOk);
    }

    @After
    public void tearDown() {
        ShellTestSupport.stopBackend();
    }

    @Test
    public void homeShowsItsTabsAndTheTabsOpenTheirScreens() throws Exception {
        loadConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShellTestSupport.waitFor(() -> home.mineFragment.getView() != null);

        assertEquals("首页", home.tabFragments.get(0).getTitle());
        assertEquals("我的", home.tabFragments.get(home.tabFragments.size() - 1).getTitle());
        assertTrue(home.homeFragment instanceof MainFragment);
        assertTrue(home.mineFragment instanceof MineFragment);
        assertTrue(ShellTestSupport.texts(home.mineFragment.getView()).contains(UserInfoHelper.getIdCode2()));

        home.mineFragment.getView().findViewById(R.id.rl_mine_setting).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SheZhiUserInfoActivity.class.getName(), next.getComponent().getClassName());

        home.homeFragment.getView().findViewById(R.id.rl_home_season).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(SeasonRullActivity.class.getName(), next.getComponent().getClassName());

        // Back on another tab returns to the first one
        home.selectTab(home.tabFragments.size() - 1);
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(0, home.viewPager.getCurrentItem());
    }

    @Test
    public void aBannedVersionIsBlocked() throws Exception {
        BackendServer.store().area(StartApi.Settings.class).extraProperty.addProperty("mustUpdVersions", "871,872");
        loadConfig();
        Robolectric.buildActivity(HomeActivity.class).setup().get();

        Dialog block = ShadowDialog.getLatestDialog();
        assertTrue(block.isShowing());
        assertTrue(ShellTestSupport.texts(block).contains("此版本暂停使用"));
    }
}
