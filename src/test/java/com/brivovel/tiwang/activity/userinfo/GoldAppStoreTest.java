/*
 * Checks that the gold screen's app-install task pays only when some activity on the device can
 * open the app's market page. Before each test, the backend is started, a user registered and one
 * task app added to the store. The test calls handleAppTask directly twice. The first call has
 * nothing to resolve the market intent; the second comes after one is registered with
 * Robolectric's package manager.
 */
package com.brivovel.tiwang.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.brivovel.tiwang.activity.ShellTestSupport;
import com.brivovel.tiwang.model.gold.AppModel;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.GoldApi;

/**
 * The app-store tasks of the gold screen. An install task is rewarded only through an app store that can serve the app's page; the
 * device has none (the store answers "not there") until the test installs one.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldAppStoreTest {

    /**
     * Shared by the backend task, the JSON AppModel and the market URI, so all three name the same
     * app.
     */
    private static final String TASK_PACKAGE = "com.example.studytask";

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.startBackend();
        UserTestSupport.registerUser();
        GoldApi.TaskApp task = new GoldApi.TaskApp();
        task.packageName = TASK_PACKAGE;
        task.appName = "学习任务";
        task.installAward = 30;
        BackendServer.store().area(GoldApi.Tasks.class).apps.add(task);
    }

    @After
    public void tearDown() {
        ShellTestSupport.stopBackend();
    }

    @Test
    public void installRewardOnlyThroughAStoreThatServesTheApp() throws Exception {
        GoldActivity gold = Robolectric.buildActivity(GoldActivity.class).setup().get();
        // Built with Gson from JSON carrying only packageName and appName.
        AppModel app = new Gson().fromJson("{\"packageName\":\"" + TASK_PACKAGE + "\",\"appName\":\"学习任务\"}", AppModel.class);
        int before = UserInfoHelper.getUserInfo().getGold();

        gold.handleAppTask(app);
        // Runs queued main-thread work so the started market intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(gold).getNextStartedActivity();
        assertEquals("market://details?id=" + TASK_PACKAGE, market.getDataString());
        // With nothing resolving the intent, the market page is still started but no gold is
        // added.
        assertEquals(before, UserInfoHelper.getUserInfo().getGold());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "com.example.store.DetailActivity";
        // Registers an activity for exactly this ACTION_VIEW market URI; only an intent matching
        // both resolves to it.
        shadowOf(gold.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + TASK_PACKAGE)), store);
        gold.handleAppTask(app);
        // Waits for any change in gold, then checks that the change is exactly the task's install
        // award of 30.
        UserTestSupport.waitFor(() -> UserInfoHelper.getUserInfo().getGold() != before);
        assertEquals(before + 30, UserInfoHelper.getUserInfo().getGold());
    }
}
