package com.brivovel.tiwang.players.ogblackmath.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.base.LevelActivity;
import com.brivovel.tiwang.user.UserInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Blackboard math reads the encrypted mBMathAes / mPrimMathAes assets; the answer is typed on the
 * game's own keypad.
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
        assertEquals("    8+7=?", activity.contentText.getText().toString());

        type(activity, R.id.tv_num_1, R.id.tv_num_5, R.id.tv_submit);

        assertTrue(activity.passView.isShowing());
        assertEquals(2, UserInfoHelper.getUserGameLevel(GameType.OgBMath));
    }

    @Test
    public void wrongAnswerKeepsTheQuestion() {
        OgBlackMathActivity activity = open(GameType.OgPrimMath);
        assertEquals("    3+4=?", activity.contentText.getText().toString());

        type(activity, R.id.tv_num_8, R.id.tv_submit);

        assertFalse(activity.passView.isShowing());
        assertEquals(1, UserInfoHelper.getUserGameLevel(GameType.OgPrimMath));
    }

    /** The intent LevelActivity builds for the two blackboard types. */
    private static OgBlackMathActivity open(GameType type) {
        Intent intent = new Intent().putExtra(LevelActivity.KEY_SELECT_LEVEL, 1)
                .putExtra(OgBlackMathActivity.EXTRA_GAME_TYPE, type.name());
        return Robolectric.buildActivity(OgBlackMathActivity.class, intent).setup().get();
    }

    private static void type(OgBlackMathActivity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }
}
