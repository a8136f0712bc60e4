/*
 * Robolectric tests for OgShuLieActivity across its three game types. The intent carries the level
 * under key_select_level and the type's getKey(). Typed answers go into inputAnswerEdit and are
 * sent with btn_input_submit. Figure answers are a click on an option row, then btn_submit in the
 * confirmation dialog, which ShadowDialog returns as the latest dialog. After each answer the main
 * looper is idled so the delayed result appears, and then passDialogView, answeredRight, goldDelta
 * or the stored level is checked.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.user.UserInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Number sequence, calculation and figure reasoning read their questions from the encrypted asset
 * JSON: a typed answer is checked as a number, a chosen figure after the confirmation. Every level
 * the level list shows (260, 310 and 116) is in the asset; none comes from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class OgShuLieActivityTest {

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
    public void sequenceAnswerIsTyped() {
        OgShuLieActivity activity = open(GameType.OgMathShuLie);
        assertEquals("    2, 5, 8, 11, ?", activity.questionView.getText().toString());

        // The sequence 2, 5, 8, 11 rises by 3, so the answer is 14. It is compared as a number, so
        // the form 14.0 still passes.
        activity.inputAnswerEdit.setText("14.0");
        activity.findViewById(R.id.btn_input_submit).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(activity.passDialogView.isShowing());
        assertEquals(2, UserInfoHelper.getUserGameLevel(GameType.OgMathShuLie));
    }

    @Test
    public void wrongCalculationKeepsTheQuestion() {
        OgShuLieActivity activity = open(GameType.OgMathJiSuan);
        EditText input = activity.inputAnswerEdit;
        // The test takes 13 as a wrong answer to level 1's calculation; after it, no result dialog
        // opens and the input is emptied.
        input.setText("13");
        activity.findViewById(R.id.btn_input_submit).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertFalse(activity.passDialogView.isShowing());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void figureIsChosenAfterConfirming() {
        OgShuLieActivity activity = open(GameType.OgTuTuiMath);
        // A figure question shows a picture, so a drawable must be set before the player answers.
        assertTrue(activity.qaImageView.getDrawable() != null);

        activity.findViewById(R.id.rl_answer_a).performClick();
        // Clicking an option only opens a confirmation dialog; the choice is checked once that
        // dialog's submit button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // figure 1 is B: a wrong choice shows the result with the penalty
        assertTrue(activity.passDialogView.isShowing());
        assertFalse(activity.answeredRight);
        // A wrong figure still shows the result dialog, and it costs gold, so goldDelta is below
        // zero.
        assertTrue(activity.goldDelta < 0);
    }

    @Test
    public void theLastLevelOfEachGameIsPlayedAndEndsTheGame() {
        int[] options = {R.id.rl_answer_a, R.id.rl_answer_b, R.id.rl_answer_c, R.id.rl_answer_d};
        for (GameType type : new GameType[]{GameType.OgMathShuLie, GameType.OgMathJiSuan, GameType.OgTuTuiMath}) {
            // a user who reached the last level the list shows
            int last = GameLevelUtil.getMaxShowLevel(RuntimeEnvironment.getApplication(), type);
            UserInfoHelper.onGameOver(type, 0, last, 0);
            OgShuLieActivity activity = open(type, last);
            String right = activity.currentModel.getRightAnswer();
            // A qatype of 1 is answered by typing; any other value is answered by picking one of
            // the four option rows.
            if (activity.currentModel.getQatype() == 1) {
                activity.inputAnswerEdit.setText(right);
                activity.findViewById(R.id.btn_input_submit).performClick();
            } else {
                // The right answer is a letter from A to D, and its position in "ABCD" picks the
                // option row. For example, "C" gives index 2, which is rl_answer_c.
                activity.findViewById(options["ABCD".indexOf(right)]).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
            }
            // Two seconds covers the delayed result for both kinds of answer.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(activity.answeredRight);
            assertTrue(activity.passDialogView.isShowing());

            // no level follows: 下一关 closes the game
            activity.passDialogView.findViewById(R.id.btn_next).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    private static OgShuLieActivity open(GameType type) {
        return open(type, 1);
    }

    private static OgShuLieActivity open(GameType type, int level) {
        Intent intent = new Intent().putExtra("key_select_level", level)
                .putExtra(OgShuLieActivity.EXTRA_GAME_TYPE, type.getKey());
        return Robolectric.buildActivity(OgShuLieActivity.class, intent).setup().get();
    }
}
