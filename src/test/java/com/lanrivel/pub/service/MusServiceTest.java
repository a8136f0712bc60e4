/*
 * Runs the splash presenter's start-up data load, then builds HomeActivity and advances the main
 * looper past the delay after which the home screen starts MusService. Robolectric only records
 * started services, so the test picks MusService's intent from that queue and then creates and
 * starts the service itself. It lets the looper run again and checks the service's static state,
 * its current URL and that its player is playing. Setup also gives every media source a 3000 ms
 * duration with no preparation delay, since Robolectric's media player rejects a source it has no
 * media info for.
 */
package com.lanrivel.pub.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brivovel.tiwang.activity.HomeActivity;
import com.brivovel.tiwang.activity.ShellTestSupport;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.splash.SplashPresenter;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The home screen starts the music service a moment after it opens and then has it play the
 * bundled background music.
 */
@RunWith(RobolectricTestRunner.class)
public class MusServiceTest {

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.startBackend();
        UserTestSupport.registerUser();
        SplashPresenter splash = new SplashPresenter(Robolectric.buildActivity(Activity.class).setup().get());
        splash.loadStartData();
        // Waits until the splash presenter reports updateOk, so the home screen is built after the
        // start-up data has loaded.
        UserTestSupport.waitFor(() -> splash.updateOk);
        // the phone's media player can play the bundled sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        ShellTestSupport.stopBackend();
    }

    @Test
    public void homeStartsTheServiceAndItPlaysTheBackgroundMusic() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Advances the main looper 2100 ms so the home screen's delayed start of the service has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent started;
        // Drains the started-service queue until MusService's intent, passing over any other
        // services started on the way.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !MusService.class.getName().equals(started.getComponent().getClassName()));
        // the system creates the service the home screen started
        MusService service = Robolectric.buildService(MusService.class, started).create().startCommand(0, 1).get();

        // Gives the service's posted work 1600 ms of looper time before its static state and
        // player are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        assertEquals(MusService.STATE_SET_LIST, MusService.currentState);
        assertEquals("file:///android_asset/bg.mp3", MusService.currentUrl);
        assertTrue(service.player.isPlaying());
    }
}
