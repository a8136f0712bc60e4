/*
 * Checks that a focus-room seat still held by the user sends the home shell back to that room. The
 * test joins a seat through ZixiTestSupport, then loads the start data through SplashPresenter as
 * the splash would. It then only creates HomeActivity and waits for it to start
 * ZXRoomDeskListActivity. setUp and tearDown start and stop the ZixiTestSupport environment around
 * each test.
 */
package com.brivovel.tiwang.activity;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brivovel.tiwang.control.zixishi.ZixiTestSupport;
import com.brivovel.tiwang.control.zixishi.activity.ZXRoomDeskListActivity;
import com.brivovel.tiwang.splash.SplashPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A focus-mode seat still in use takes the home shell straight back to its room. */
@RunWith(RobolectricTestRunner.class)
public class ZXSeatCallbackTest {

    @Before
    public void setUp() throws Exception {
        ZixiTestSupport.start();
    }

    @After
    public void tearDown() {
        ZixiTestSupport.stop();
    }

    @Test
    public void homeResumesMyFocusSeat() throws Exception {
        // The "east" and 6 passed here are what the final checks expect back as the build type and
        // room number.
        ZixiTestSupport.join(12, "east", 6, 45, 0);
        SplashPresenter splash = new SplashPresenter(Robolectric.buildActivity(Activity.class).setup().get());
        splash.loadStartData();
        // The start data must be loaded before HomeActivity is created; the wait ends when the
        // presenter reports updateOk.
        UserTestSupport.waitFor(() -> splash.updateOk);

        // created only: initStartup runs in onCreate
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        Intent[] next = new Intent[1];
        UserTestSupport.waitFor(() -> {
            // Started intents are drained one at a time; intents for other screens are passed over
            // until the room screen appears.
            Intent i = shadowOf(home).getNextStartedActivity();
            if (i != null && ZXRoomDeskListActivity.class.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        assertEquals("east", next[0].getStringExtra(ZXRoomDeskListActivity.EXTRA_BUILD_TYPE));
        assertEquals(6, next[0].getIntExtra(ZXRoomDeskListActivity.EXTRA_ROOM_NUMBER, 0));
    }
}
