/*
 * Checks the offer shown on exit from the home screen. setUp starts the shell backend, registers a
 * user and clears stored pre-show times. tearDown turns ads off, clears the times again and resets
 * the AppConfigManager singleton before stopping the backend. The test sets up server settings,
 * ads, the config city and two shared prefs, then builds HomeActivity and presses back. The latest
 * dialog must ask for a rating, and its confirm must start the store page for this package for a
 * result.
 */
package com.brivovel.tiwang.exit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.HomeActivity;
import com.brivovel.tiwang.activity.ShellTestSupport;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.AdTestSupport;
import com.brivovel.tiwang.recom.util.RecomAppUtil;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;

import backend.BackendServer;
import backend.StartApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogsTest {

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.startBackend();
        UserTestSupport.registerUser();
        // Clearing here and in tearDown stops a pre-show time left by an earlier test from holding
        // this offer back.
        RecomAppUtil.clearPreshowApps();
    }

    @After
    public void tearDown() throws Exception {
        AdManager.setShowADView(false);
        RecomAppUtil.clearPreshowApps();
        // The singleton is reset so that the city set on its config response does not carry into
        // later tests.
        UserTestSupport.resetSingleton(AppConfigManager.class, "INSTANCE");
        ShellTestSupport.stopBackend();
    }

    /** Back on the home's first tab offers the next recommended app, and the dialog's confirm opens it. */
    @Test
    public void backOnTheFirstTabOffersTheRecommendedApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Written into the backend store before HomeActivity is built, so the start answer the app
        // fetches already contains it.
        BackendServer.store().area(StartApi.Settings.class).extraProperty.addProperty("isShowMoreApp", true);
        AdTestSupport.turnAdsOn(app);
        // answered in Guangzhou, opened once outside a store's review hours, the exit offer last made 10 minutes ago
        AppConfigManager.getInstance().getAppConfigResponse().setCity("广州");
        SharedPrefUtil.saveSharedValue(app, AppStoreUtil.SAFE_OPEN_APPSTORE_KEY, 1);
        // The key is the prefix plus the APPEXIST place key. The value is now minus 10 × 60 × 1000
        // = 600000 ms.
        SharedPrefUtil.saveSharedValue(app, RecomAppUtil.PRESHOW_KEY_PREFIX + RecomAppUtil.showPlace.APPEXIST.getKey(),
                System.currentTimeMillis() - 10 * 60 * 1000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Calls onKeyDown directly with a back key-down event, as a hardware back press would.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // the only app recommended is this one, until the user has rated it: the dialog asks for a rating
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.oa_recommend), ((TextView) exit.findViewById(R.id.tv_exist)).getText().toString());
        TextView confirm = exit.findViewById(R.id.commondialog_ok);
        assertEquals("五星好评", confirm.getText().toString());

        confirm.performClick();
        // The dialog closes on confirm before the store is opened.
        assertFalse(exit.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        // The data URI must name this app's own package.
        assertEquals("market://details?id=" + home.getPackageName(), started.intent.getDataString());
    }
}
