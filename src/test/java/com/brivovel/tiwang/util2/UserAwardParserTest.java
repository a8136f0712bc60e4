/*
 * Grants 30 gold to the current user directly in the test backend's store, then calls
 * UserAwardParser.requestUserAwards from a bare activity. It expects the user held by
 * UserInfoHelper to have exactly 30 more gold. Setup starts the backend and registers a new user
 * through UserInfoHelper, waiting for the registration callback before the test runs.
 */
package com.brivovel.tiwang.util2;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brivovel.tiwang.activity.ShellTestSupport;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.AwardApi;
import backend.BackendServer;

/**
 * The awards the home screen asks for on start are added to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAwardParserTest {

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.startBackend();
        // Holds the registration result; it stays null until the callback runs, which is what the
        // wait checks, and a false result ends the wait too.
        final Boolean[] registered = new Boolean[1];
        // a fresh backend per test: the user the app still holds from an earlier test is unknown to it
        UserInfoHelper.registerNewUser((isSucceed, errorCode) -> registered[0] = isSucceed);
        UserTestSupport.waitFor(() -> registered[0] != null);
    }

    @After
    public void tearDown() {
        ShellTestSupport.stopBackend();
    }

    @Test
    public void grantedGoldIsAddedToTheUser() throws Exception {
        final int gold = UserInfoHelper.getUserInfo().getGold();
        // The grant is written straight into the store under the user's uuid with only a gold
        // entry, so the app learns of it only through the award request below.
        AwardApi.grant(BackendServer.store(), UserInfoHelper.getUserInfo().getUuid(), "补偿", false,
                Collections.<String, Object>singletonMap("gold", 30));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The expected gold is captured before this call, and the wait then ends on any change
        // before the exact sum is checked.
        UserAwardParser.requestUserAwards(activity);
        UserTestSupport.waitFor(() -> UserInfoHelper.getUserInfo().getGold() != gold);

        assertEquals(gold + 30, UserInfoHelper.getUserInfo().getGold());
    }
}
