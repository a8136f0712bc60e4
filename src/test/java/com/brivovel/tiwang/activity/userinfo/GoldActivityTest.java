/*
 * Exercises the gold screen's tasks under Robolectric: daily clock-in, a reward video, recommended
 * apps and a store review reward. Each test starts the backend and registers a user. Award amounts
 * are read from the backend's GoldApi.Tasks area, so the expectations follow the store's settings.
 * Gold is compared both on the backend's user record and through UserInfoHelper. The ad flag and
 * the start answer's city outlive a single test, so tearDown turns ads off and writes back the
 * city saved in cityBefore.
 */
package com.brivovel.tiwang.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.ShellTestSupport;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.AdTestSupport;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.service.config.AdConfig2;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;

import backend.BackendServer;
import backend.GoldApi;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoldActivityTest {

    /** The city of the app's kept start answer, given back after a test that set one. */
    private String[] cityBefore;

    /**
     * The registered user; its uuid finds the same account in the backend's store.
     */
    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        me = UserTestSupport.registerUser();
    }

    @After
    public void tearDown() throws Exception {
        // AdManager's flag is static state; clearing it keeps ads switched on by turnAdsOn from
        // reaching the next test.
        AdManager.setShowADView(false);
        // Stays null unless a test replaced the city, so only then is the saved value written
        // back.
        if (cityBefore != null) {
            AppConfigManager.getInstance().getAppConfigResponse().setCity(cityBefore[0]);
        }
        UserTestSupport.stopBackend();
    }

    /** The daily clock-in row shows its gold, clocking in adds it, and a second tap is refused. */
    @Test
    public void clockInOncePerDay() throws Exception {
        // Read from the backend, so the expected label follows whatever clock-in award the store
        // holds.
        int clockInGold = BackendServer.store().area(GoldApi.Tasks.class).clockInGold;
        GoldActivity screen = Robolectric.buildActivity(GoldActivity.class).setup().get();
        View row = screen.findViewById(R.id.rl_clockin);
        TextView state = screen.findViewById(R.id.tv_state_clockin);
        // The row becomes visible only once the tasks have loaded, so the wait comes before the
        // label is read.
        UserTestSupport.waitFor(() -> row.getVisibility() == View.VISIBLE);
        assertEquals("签到+" + clockInGold, state.getText().toString());

        // Taken just before the tap, so the check below measures only the clock-in: 100 before
        // with an award of 10 must give 110.
        int before = BackendServer.store().user(me.getUuid()).gold;
        row.performClick();
        UserTestSupport.waitFor(() -> "已签到".contentEquals(state.getText()));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + clockInGold, BackendServer.store().user(me.getUuid()).gold);

        // The second tap is refused at once, so the toast is checked without waiting.
        row.performClick();
        assertEquals("今日已签到，明天再来吧", ShadowToast.getTextOfLatestToast());
    }

    /** A reward video, once it has played, adds its gold; the row counts the day's views. */
    @Test
    public void rewardVideoAddsGold() throws Exception {
        // Ads are switched on before the screen is built; tearDown turns them off again.
        AdTestSupport.turnAdsOn(RuntimeEnvironment.getApplication());
        GoldActivity screen = Robolectric.buildActivity(GoldActivity.class).setup().get();
        VideoAdManager.getInstance().init();
        TextView state = screen.findViewById(R.id.tv_videotask_state);
        // Waits until the video task has loaded and shows the claimable label.
        UserTestSupport.waitFor(() -> "去领取".contentEquals(state.getText()));
        int before = UserInfoHelper.getGold2();

        screen.findViewById(R.id.rl_watchvideo).performClick();
        // Seven seconds of main-looper time let the video play out and its completion run, after
        // which the reward toast is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // The reward is AdConfig2.b1Value, so the toast, the local gold and the gold label must
        // each reflect a rise of exactly that much.
        assertEquals("观看视频获得" + AdConfig2.b1Value + "金币已添加", ShadowToast.getTextOfLatestToast());
        assertEquals(before + AdConfig2.b1Value, UserInfoHelper.getGold2());
        assertEquals(String.valueOf(before + AdConfig2.b1Value), ((TextView) screen.findViewById(R.id.tv_gold)).getText().toString());
    }

    /** The recommended apps are listed where the store allows them, can be hidden, and open the store. */
    @Test
    public void recommendedApps() throws Exception {
        // One recommended app is added to the backend's task list before the screen loads it.
        GoldApi.TaskApp app = new GoldApi.TaskApp();
        app.packageName = "com.example.wordbook";
        app.appName = "单词本";
        app.installAward = 30;
        BackendServer.store().area(GoldApi.Tasks.class).apps.add(app);
        // a start answered in Guangzhou, and the app opened once outside a store's review hours
        cityBefore = new String[]{AppConfigManager.getInstance().getAppConfigResponse().getCity()};
        AppConfigManager.getInstance().getAppConfigResponse().setCity("广州");
        // The value 1 stored under SAFE_OPEN_APPSTORE_KEY is the "opened once" of the comment
        // above.
        SharedPrefUtil.saveSharedValue(RuntimeEnvironment.getApplication(), AppStoreUtil.SAFE_OPEN_APPSTORE_KEY, 1);

        GoldActivity screen = Robolectric.buildActivity(GoldActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_tasks);
        // Waits for the single added app; a count of exactly 1 also shows nothing else is listed.
        UserTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("单词本", ((TextView) row.findViewById(R.id.tv_task_name)).getText().toString());

        // Tapping the row starts a market details intent for the app's package.
        list.performItemClick(row, 0, 0);
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=com.example.wordbook", market.getDataString());

        // Hiding the list also brings up the rl_set_recommend row in its place, as checked below.
        screen.findViewById(R.id.iv_state_isshow_recommend).performClick();
        assertEquals("已隐藏", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(screen.findViewById(R.id.rl_set_recommend).getVisibility() == View.VISIBLE);
    }

    /** Back from the store's page of the app, the review is rewarded once. */
    @Test
    public void storeReviewRewardedOnce() throws Exception {
        AdTestSupport.turnAdsOn(RuntimeEnvironment.getApplication());
        // The review reward comes from commentAward, so the label and the gold check track the
        // store.
        int award = BackendServer.store().area(GoldApi.Tasks.class).commentAward;
        GoldActivity screen = Robolectric.buildActivity(GoldActivity.class).setup().get();
        TextView state = screen.findViewById(R.id.tv_makemoney_state4);
        UserTestSupport.waitFor(() -> ("好评+" + award).contentEquals(state.getText()));
        int before = UserInfoHelper.getGold2();

        screen.findViewById(R.id.rl_goodcomment).performClick();
        // The screen starts the store for a result. Answering it with RESULT_CANCELED, as on
        // coming back from the store, is enough to earn the reward.
        Intent store = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("market://details?id=" + GoldApi.SELF_PACKAGE, store.getDataString());
        shadowOf(screen).receiveResult(store, android.app.Activity.RESULT_CANCELED, null);
        UserTestSupport.waitFor(() -> "已赚取".contentEquals(state.getText()));
        assertEquals(before + award, UserInfoHelper.getGold2());

        // A second round trip through the store must not pay again: a dialog says the reward was
        // already taken, and gold stays at before plus award.
        screen.findViewById(R.id.rl_goodcomment).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        UserTestSupport.waitFor(() -> ShellTestSupport.texts(ShadowDialog.getLatestDialog()).contains("好评奖励已领取过"));
        assertEquals(before + award, UserInfoHelper.getGold2());
    }
}
