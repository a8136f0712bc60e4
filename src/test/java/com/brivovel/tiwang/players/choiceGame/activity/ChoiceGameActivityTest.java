package com.brivovel.tiwang.players.choiceGame.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.modelocal.enums.GameType;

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
 * 9); answering shows the result, right or wrong.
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
        Intent intent = new Intent()
                .putExtra(ChoiceGameActivity.GAME_TYPE_KEY, GameType.QANaoLi.getKey())
                .putExtra("key_select_level", 1);
        ChoiceGameActivity activity = Robolectric.buildActivity(ChoiceGameActivity.class, intent).setup().get();
        assertTrue(activity.qaView.getCurQuestionInfo().getQuestion().startsWith("1, 3, 5, 7"));
        assertFalse(activity.passDialogView.isShowing());

        activity.findViewById(R.id.rl_answer_b).performClick();
        // the view marks the answer, then shows the result 410 ms later
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.passDialogView.isShowing());
        assertTrue(activity.answerRight);
    }
}
