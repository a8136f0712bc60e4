/*
 * Opens ChoiceGameActivity with a game type and level in its intent and checks the questions and
 * the answer result. The first test answers brain-training level 1. The second, for both choice
 * games, answers level 500 correctly and then waits for level 501 to arrive from the backend. A
 * backend is started and a user registered before each test.
 */
package com.brivovel.tiwang.players.choiceGame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.choiceGame.model.ChoiceQuestion;
import com.brivovel.tiwang.user.UserInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Brain training level 1 is read from the shipped tw_question_nlxl database (1, 3, 5, 7, ( ): B is
 * 9); answering shows the result, right or wrong. Both choice games read levels up to 500 from their
 * shipped databases and level 501 on from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceGameActivityTest {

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
    public void firstBrainTrainingQuestionIsAnswered() throws Exception {
        ChoiceGameActivity activity = open(GameType.QANaoLi, 1);
        assertTrue(activity.qaView.getCurQuestionInfo().getQuestion().startsWith("1, 3, 5, 7"));
        assertFalse(activity.passDialogView.isShowing());

        // B is the right answer to level 1.
        activity.findViewById(R.id.rl_answer_b).performClick();
        // the view marks the answer, then shows the result 410 ms later
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.passDialogView.isShowing());
        assertTrue(activity.answerRight);
    }

    @Test
    public void theLastLocalLevelAndTheFirstBackendLevelHaveTheirQuestions() throws Exception {
        // The same checks run for each choice game, one after the other, against the same backend.
        for (GameType type : new GameType[]{GameType.QANaoLi, GameType.GuessTwister}) {
            // a user who reached level 500 sees it and the next one in the level list
            UserInfoHelper.onGameOver(type, 0, 500, 0);
            ChoiceGameActivity last = open(type, 500);
            ChoiceQuestion question = last.qaView.getCurQuestionInfo();
            assertEquals("500", question.getId());
            int[] options = {R.id.rl_answer_a, R.id.rl_answer_b, R.id.rl_answer_c, R.id.rl_answer_d};
            // Maps the right letter to its option view: "C" gives "ABCD".indexOf = 2, which is
            // rl_answer_c. A letter outside ABCD gives -1 and throws.
            last.findViewById(options["ABCD".indexOf(question.getRightAnswer())]).performClick();
            // The result is posted after a delay, so the looper runs one second before answerRight
            // is read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(last.answerRight);

            ChoiceGameActivity server = open(type, 501);
            // Level 501 comes from the backend, so the test polls until a question is set.
            UserTestSupport.waitFor(() -> server.qaView.getCurQuestionInfo() != null);
            assertEquals("501", server.qaView.getCurQuestionInfo().getId());
        }
    }

    /**
     * Both extras are needed: the game type picks the question source and the level picks the
     * question.
     */
    private static ChoiceGameActivity open(GameType type, int level) {
        Intent intent = new Intent()
                .putExtra(ChoiceGameActivity.GAME_TYPE_KEY, type.getKey())
                .putExtra("key_select_level", level);
        return Robolectric.buildActivity(ChoiceGameActivity.class, intent).setup().get();
    }
}
