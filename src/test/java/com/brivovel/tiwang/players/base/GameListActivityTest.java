/*
 * Builds GameListActivity after starting a backend and registering a user. It clicks the third
 * game tile and checks that LevelActivity is started with that game's type key.
 */
package com.brivovel.tiwang.players.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.modelocal.enums.GameType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A screen of the older version: the game list opens a game's levels.
 */
@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {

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
    public void listedGameOpensItsLevels() {
        GameListActivity activity = Robolectric.buildActivity(GameListActivity.class).setup().get();
        // Exactly four games are listed.
        assertEquals(4, activity.gameList.size());

        // the third tile (id 10000 + its game's id)
        activity.findViewById(10000 + activity.gameList.get(2).id).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LevelActivity.class.getName(), started.getComponent().getClassName());
        // The third listed game is GuessRiddle; its key travels in KEY_GAME_TYPE.
        assertEquals(GameType.GuessRiddle.getKey(), started.getStringExtra(LevelActivity.KEY_GAME_TYPE));
    }
}
