/*
 * Robolectric tests for the blackboard-math activity, opened for OgBMath or OgPrimMath by putting
 * the level and the game type's name() in the intent. Answers are entered through type, which
 * clicks the digit keys and then submit. The outcome is read from passView and from the level that
 * UserInfoHelper stores for the type. The last-level test records progress with onGameOver before
 * opening the level, types the answer taken from currentModel, and checks that the next button
 * finishes the activity.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.base.LevelActivity;
import com.brivovel.tiwang.user.UserInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Blackboard math reads the encrypted mBMathAes / mPrimMathAes assets; the answer is typed on the
 * game's own keypad. Every level the level list shows (154 and 75) is in the asset; none comes from
 * the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class OgBlackMathActivityTest {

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
    public void rightAnswerPassesTheLevel() {
        OgBlackMathActivity activity = open(GameType.OgBMath);
        // Level 1 of OgBMath asks 8+7, so typing 1, 5 and then submit enters the right answer, 15.
        assertEquals("    8+7=?", activity.contentText.getText().toString());

        type(activity, R.id.tv_num_1, R.id.tv_num_5, R.id.tv_submit);

        assertTrue(activity.passView.isShowing());
        // Passing level 1 raises the stored level to 2.
        assertEquals(2, UserInfoHelper.getUserGameLevel(GameType.OgBMath));
    }

    @Test
    public void wrongAnswerKeepsTheQuestion() {
        OgBlackMathActivity activity = open(GameType.OgPrimMath);
        assertEquals("    3+4=?", activity.contentText.getText().toString());

        type(activity, R.id.tv_num_8, R.id.tv_submit);

        assertFalse(activity.passView.isShowing());
        // 3+4 makes 7, so 8 is wrong and the stored level stays at 1.
        assertEquals(1, UserInfoHelper.getUserGameLevel(GameType.OgPrimMath));
    }

    @Test
    public void theLastLevelOfEachGameIsPlayedAndEndsTheGame() {
        int[] digits = {R.id.tv_num_0, R.id.tv_num_1, R.id.tv_num_2, R.id.tv_num_3, R.id.tv_num_4,
                R.id.tv_num_5, R.id.tv_num_6, R.id.tv_num_7, R.id.tv_num_8, R.id.tv_num_9};
        for (GameType type : new GameType[]{GameType.OgBMath, GameType.OgPrimMath}) {
            // a user who reached the last level the list shows
            int last = GameLevelUtil.getMaxShowLevel(RuntimeEnvironment.getApplication(), type);
            UserInfoHelper.onGameOver(type, 0, last, 0);
            OgBlackMathActivity activity = open(type, last);
            // The answer is cast to long before it is turned into text, so a value such as 15.0
            // becomes "15". Each character then picks its key as digits[c - '0']; for example, '5'
            // gives index 5, which is tv_num_5.
            for (char c : String.valueOf((long) activity.currentModel.getAnswer()).toCharArray()) {
                type(activity, digits[c - '0']);
            }
            type(activity, R.id.tv_submit);
            assertTrue(activity.passView.isShowing());
            // Passing the last level still raises the stored level by one, to last + 1.
            assertEquals(last + 1, UserInfoHelper.getUserGameLevel(type));

            // no level follows: 下一关 closes the game
            activity.passView.findViewById(R.id.btn_next).performClick();
            // Finishing the activity is how the test sees that no next level was opened.
            assertTrue(activity.isFinishing());
        }
    }

    private static OgBlackMathActivity open(GameType type) {
        return open(type, 1);
    }

    /** The intent LevelActivity builds for the two blackboard types. */
    private static OgBlackMathActivity open(GameType type, int level) {
        // The game type goes in by name(); OgShuLieActivity takes getKey() instead.
        Intent intent = new Intent().putExtra(LevelActivity.KEY_SELECT_LEVEL, level)
                .putExtra(OgBlackMathActivity.EXTRA_GAME_TYPE, type.name());
        return Robolectric.buildActivity(OgBlackMathActivity.class, intent).setup().get();
    }

    /**
     * Clicks the given views in order, so a call lists the answer's digits followed by submit.
     */
    private static void type(OgBlackMathActivity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }
}
