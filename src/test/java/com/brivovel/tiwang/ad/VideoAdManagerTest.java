/*
 * Checks that VideoAdManager's reward video reports its events and rewards only after enough
 * playing time. RewardScreen is a MyParentActivity with an ad layout, so the manager is driven
 * from a screen of the app's own kind. The listener records event names into a synchronized set,
 * which accepts adds from any thread. Playing time is advanced with the main looper's idleFor, so
 * the test moves the clock itself instead of waiting in real time.
 */
package com.brivovel.tiwang.ad;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.ShellTestSupport;
import com.brivovel.tiwang.activity.parent.MyParentActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoAdManagerTest {

    /** A screen that offers a reward video, built the way the app's screens are. */
    public static class RewardScreen extends MyParentActivity {
        @Override
        protected int getLayoutId() {
            return R.layout.listitem_ad_native_express;
        }
    }

    /**
     * Only whether each event occurred is checked, not its order or how often.
     */
    private final Set<String> events = Collections.synchronizedSet(new HashSet<>());

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // ads are a start setting that outlives the test: back to none for the next ones
        AdManager.setShowADView(false);
        ShellTestSupport.stopBackend();
    }

    @Test
    public void rewardVideoRewardsOnlyAfterItHasPlayed() throws Exception {
        RewardScreen screen = Robolectric.buildActivity(RewardScreen.class).setup().get();
        AdTestSupport.turnAdsOn(screen);
        VideoAdManager videoAd = VideoAdManager.getInstance();
        // the manager is one for the whole run: an ad an earlier test left loaded is played off
        // first, so that init below loads a fresh one
        if (videoAd.isVideoReady()) {
            // A null listener keeps the left-over ad's events out of this test's set; closing it
            // through its "关闭" label clears the way for a fresh load.
            videoAd.registerListener(screen, null);
            videoAd.showAdDirect();
            AdViews.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");
            shadowOf(Looper.getMainLooper()).idle();
        }
        videoAd.registerListener(screen, new VideoAdManager.VideoAdListener() {
            @Override
            public void onAdShowReady() {
                events.add("ready");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onReward() {
                events.add("reward");
            }
        });

        // Two waits follow: first until the manager reports a video ready, then until the listener
        // has received onAdShowReady.
        videoAd.init();
        UserTestSupport.waitFor(videoAd::isVideoReady);
        UserTestSupport.waitFor(() -> events.contains("ready"));

        videoAd.showAdDirect();
        // The player is taken to be the dialog shown last, opened by showAdDirect.
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        assertTrue(events.contains("show"));
        assertTrue(videoAd.isWatchVideo());

        // No reward after 2 s of looper time, but one after 5 s more (7 s in all), so the reward
        // must come somewhere between 2 and 7 seconds of playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("no reward before the video has played", events.contains("reward"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(events.contains("reward"));

        AdViews.click(player.getWindow().getDecorView(), "关闭");
        // the dialog tells its dismiss listener through the main looper
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("close"));
        assertFalse(player.isShowing());
        // isWatchVideo is true while the player is open and must be false again after the close.
        assertFalse(videoAd.isWatchVideo());
    }
}
