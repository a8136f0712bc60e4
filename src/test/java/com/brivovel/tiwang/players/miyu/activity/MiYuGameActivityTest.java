/*
 * Robolectric test that opens the riddle game at levels 1, 100 and 101 through
 * BGuessActivity.KEY_SELECT_LEVEL, with the backend started and a user registered. Levels 1 and
 * 100 are checked straight after setup, with five riddles each. Level 101 is polled with waitFor,
 * because its riddles arrive from the backend after setup returns.
 */
package com.brivovel.tiwang.players.miyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.players.base.BGuessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Riddles: level 1 comes from the shipped tw_riddle database, level 100 is the last of its 500
 * questions, levels past them come from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MiYuGameActivityTest {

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
    public void localAndServerLevelsShowTheirRiddles() throws Exception {
        MiYuGameActivity local = Robolectric.buildActivity(MiYuGameActivity.class,
                new Intent().putExtra(BGuessActivity.KEY_SELECT_LEVEL, 1)).setup().get();
        // Each level holds five riddles, and 5 × 100 = 500, so level 100 is the last level filled
        // locally.
        assertEquals(5, local.getQuestionList().size());
        assertEquals("花生", local.getCurrentQuestion().getAnswer1());

        MiYuGameActivity last = Robolectric.buildActivity(MiYuGameActivity.class,
                new Intent().putExtra(BGuessActivity.KEY_SELECT_LEVEL, 100)).setup().get();
        assertEquals(5, last.getQuestionList().size());

        MiYuGameActivity server = Robolectric.buildActivity(MiYuGameActivity.class,
                new Intent().putExtra(BGuessActivity.KEY_SELECT_LEVEL, 101)).setup().get();
        UserTestSupport.waitFor(() -> server.getQuestionList() != null && !server.getQuestionList().isEmpty());
        // Only a non-empty answer is checked, since the riddle text of a backend level isn't fixed
        // by this test.
        assertTrue(server.getCurrentQuestion().getAnswer1().length() > 0);
    }
}
