/*
 * Checks that a finished riddle game shows up on that game's leaderboard, using the test backend
 * and a registered user. setUp has to start the backend before it registers the user, and tearDown
 * stops the backend so each test gets a fresh server. The test records one played game through
 * UserInfoHelper.onGameOver and lets the picker send the progress. It then opens the leaderboard
 * with the exact intent that the picker's rank button starts. Because of that, the rank screen
 * sees the game type that the picker was opened with.
 */
package com.brivovel.tiwang.players.rank.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.base.LevelActivity;
import com.brivovel.tiwang.user.UserInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A game's leaderboard, opened from its level picker, ranks the users by the level they reached
 * there; the level picker sends the progress of a played game when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherGameRankActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    @Test
    public void playedLevelsAreRanked() throws Exception {
        Intent levels = new Intent().putExtra(LevelActivity.KEY_GAME_TYPE, GameType.GuessRiddle.getKey());
        ActivityController<LevelActivity> picker = Robolectric.buildActivity(LevelActivity.class, levels).setup();
        // a riddle game passes level 2 and returns to the picker
        UserInfoHelper.onGameOver(GameType.GuessRiddle, 10, 3, 0);
        // Pausing and resuming the picker is what makes it send the changed progress. Waiting for
        // isDataChanged to go false shows the upload has finished before the rank is read.
        picker.pause().resume();
        UserTestSupport.waitFor(() -> !UserInfoService.isDataChanged());

        picker.get().findViewById(R.id.rl_rank).performClick();
        // The rank screen is built from the intent the click really started, so it gets whatever
        // extras the picker put in it.
        Intent rank = shadowOf(picker.get()).getNextStartedActivity();
        OtherGameRankActivity screen = Robolectric.buildActivity(OtherGameRankActivity.class, rank).setup().get();
        TextView myRank = screen.findViewById(R.id.tv_myrank);
        // The rank text turns to "1" only once the leaderboard has loaded, so this wait also
        // covers the list fetch.
        UserTestSupport.waitFor(() -> "1".contentEquals(myRank.getText()));

        // The expected text is twice the game's getCount followed by 关. For example, a count of 30
        // would give "60关".
        assertEquals(2 * GameType.GuessRiddle.getCount() + "关",
                ((TextView) screen.findViewById(R.id.tv_mygold)).getText().toString());
        // Only one user is registered on this fresh backend, so the list holds exactly one row.
        assertEquals(1, ((ListView) screen.findViewById(R.id.lv_rank)).getAdapter().getCount());
    }
}
