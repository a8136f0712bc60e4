package com.brivovel.tiwang.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.ShellTestSupport;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.model.gold.AppModel;
import com.brivovel.tiwang.splash.SplashPresenter;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;
import backend.GoldApi;
import backend.StartApi;

/**
 * The app-store tasks of the gold screen. An install task is rewarded only through an app store that can serve the app's page; the
 * device has none (the store answers "not there") until the test installs one.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldAppStoreTest {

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
        AdManager.setShowADView(false);
        ShellTestSupport.stopBackend();
    }

    /** Back from the app's store page (whatever the store answers) the review reward is claimed once. */
    @Test
    public void reviewInTheStoreIsRewardedOnReturn() throws Exception {
        // the review task is offered only while the backend has ads on
        BackendServer.store().area(StartApi.Settings.class).showAd = true;
        SplashPresenter splash = new SplashPresenter(Robolectric.buildActivity(Activity.class).setup().get());
        splash.loadStartData();
        ShellTestSupport.waitFor(() -> splash.updateOk);
        int award = BackendServer.store().area(GoldApi.Tasks.class).commentAward;
        GoldActivity gold = Robolectric.buildActivity(GoldActivity.class).setup().get();
        View review = gold.findViewById(R.id.rl_goodcomment);
        TextView state = gold.findViewById(R.id.tv_makemoney_state4);
        ShellTestSupport.waitFor(() -> review.getVisibility() == View.VISIBLE);
        assertEquals("好评+" + award, state.getText().toString());
        int before = UserInfoHelper.getUserInfo().getGold();

        review.performClick();
        ShadowActivity.IntentForResult market = shadowOf(gold).getNextStartedActivityForResult();
        assertEquals("market://details?id=" + gold.getPackageName(), market.intent.getDataString());
        shadowOf(gold).receiveResult(market.intent, Activity.RESULT_CANCELED, null);

        ShellTestSupport.waitFor(() -> "已赚取".contentEquals(state.getText()));
        assertEquals(before + award, UserInfoHelper.getUserInfo().getGold());
    }

    @Test
    public void installRewardOnlyThroughAStoreThatServesTheApp() throws Exception {
        GoldActivity gold = Robolectric.buildActivity(GoldActivity.class).setup().get();
        AppModel app = new Gson().fromJson("{\"packageName\":\"" + TASK_PACKAGE + "\",\"appName\":\"学习任务\"}", AppModel.class);
        int before = UserInfoHelper.getUserInfo().getGold();

        gold.handleAppTask(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(gold).getNextStartedActivity();
        assertEquals("market://details?id=" + TASK_PACKAGE, market.getDataString());
        assertEquals(before, UserInfoHelper.getUserInfo().getGold());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "com.example.store.DetailActivity";
        shadowOf(gold.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + TASK_PACKAGE)), store);
        gold.handleAppTask(app);
        ShellTestSupport.waitFor(() -> UserInfoHelper.getUserInfo().getGold() != before);
        assertEquals(before + 30, UserInfoHelper.getUserInfo().getGold());
    }
}
