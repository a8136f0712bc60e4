/*
 * Tests the AdManager singleton against the shell backend. Each test builds a plain Activity whose
 * content view is a FrameLayout that hosts the ads. The ad start setting is applied through
 * AdTestSupport, and the tests then check the splash and native express banner ads and what they
 * add to or remove from the container. Recorder collects SplashListener callbacks in order, so a
 * sequence can be compared as one string.
 */
package com.brivovel.tiwang.ad;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.brivovel.tiwang.activity.ShellTestSupport;
import com.brivovel.tiwang.ad.interfaces.SplashListener;
import com.brivovel.tiwang.ui.dialog.BuyVipDialogs;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.startBackend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The container becomes the activity's content, so ad views attached to it belong to a
        // real window.
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        // ads are a start setting that outlives the test: back to none for the next ones
        AdManager.setShowADView(false);
        ShellTestSupport.stopBackend();
    }

    @Test
    public void noAdWhileTheBackendHasAdsOff() throws Exception {
        AdTestSupport.applyStart(activity, false);
        // With ads off, the splash call returns an empty advertiser name, the banner call returns
        // false and nothing is added.
        assertEquals("", AdManager.getInstance().showSplashView(activity, container, new Recorder()));
        assertFalse(AdManager.getInstance().showNativeExpressView(activity, container));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashAdIsShownAndClosedBySkip() throws Exception {
        AdTestSupport.turnAdsOn(activity);
        Recorder events = new Recorder();

        assertEquals("CSJ", AdManager.getInstance().showSplashView(activity, container, events));
        // The show callback runs only after the main looper has been idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show]", events.toString());
        assertTrue(ShellTestSupport.texts(container).contains("跳过"));

        // Clicking the skip label must report the dismissal and empty the container.
        AdViews.click(container, "跳过");
        assertEquals("[show, dismissed]", events.toString());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeExpressAdFillsTheBanner() throws Exception {
        AdTestSupport.turnAdsOn(activity);

        assertTrue(AdManager.getInstance().showNativeExpressView(activity, container));
        // The banner arrives asynchronously, so the test waits for exactly one child.
        UserTestSupport.waitFor(() -> container.getChildCount() == 1);
        assertTrue(ShellTestSupport.texts(container).contains("广告"));
    }

    @Test
    public void cleaningTheScreenDestroysItsBanner() throws Exception {
        AdTestSupport.turnAdsOn(activity);
        assertTrue(AdManager.getInstance().showNativeExpressView(activity, container));
        UserTestSupport.waitFor(() -> container.getChildCount() == 1);

        AdManager.getInstance().cleanNativeExpressView(activity);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void closingTheBannerOffersVipOnTheBannersScreen() throws Exception {
        AdTestSupport.turnAdsOn(activity);
        assertTrue(AdManager.getInstance().showNativeExpressView(activity, container));
        UserTestSupport.waitFor(() -> container.getChildCount() == 1);
        // A second activity asks for a feed ad, so the manager now knows a newer activity than the
        // banner's.
        AdManager.getInstance().loadFeedAd(Robolectric.buildActivity(Activity.class).setup().get(), null);

        AdViews.click(container, "×");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The VIP dialog from the close menu must still belong to the banner's own activity, not
        // the newer one.
        assertSame(activity, ((BuyVipDialogs.EditDialog) ShadowDialog.getLatestDialog()).context);
    }

    /**
     * Ignores the advertiser argument and keeps one word per callback in call order.
     */
    private static class Recorder implements SplashListener {
        private final List<String> events = new ArrayList<>();

        @Override
        public void onAdShow(String advertiser) {
            events.add("show");
        }

        @Override
        public void onAdClicked(String advertiser) {
            events.add("click");
        }

        @Override
        public void onAdDismissed(String advertiser) {
            events.add("dismissed");
        }

        @Override
        public void onError(String advertiser, int errCode, String message) {
            events.add("error");
        }

        @Override
        public void onTimeout(String advertiser) {
            events.add("timeout");
        }

        @Override
        public String toString() {
            // Uses ArrayList's format, for example "[show, dismissed]".
            return events.toString();
        }
    }
}
