/*
 * Opens BaiKeGameActivity at a level given in the key_select_level extra and checks the questions
 * and the result dialog. A backend is started and a user registered before each test. Level 50 is
 * checked as soon as the screen is built, while level 51 is checked only after polling until
 * questionList is set.
 */
package com.brivovel.tiwang.players.baikeQA.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Encyclopedia quiz: level 1 from the shipped tw_baike database (地球上最大的海洋是？ C 太平洋, the
 * result shows the letter), level 50 the last of the local ten-question levels, levels past it from
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiKeGameActivityTest {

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
    public void firstQuestionIsAnsweredRight() {
        BaiKeGameActivity activity = open(1);
        assertEquals("地球上最大的海洋是？", activity.qaView.getCurQuestionInfo().getQuestion());

        // Option C is the right answer to the first question.
        activity.findViewById(R.id.rl_answer_c).performClick();
        // Idling one second lets the delayed result dialog show.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(activity.passDialogView.isShowing());
        assertTrue(activity.pendingGold > 0);
        TextView content = activity.passDialogView.findViewById(R.id.tv_content);
        // The result text ends with the right letter.
        assertTrue(content.getText().toString().endsWith("答案：C"));
    }

    @Test
    public void levelsPastTheLocalRangeComeFromTheBackend() throws Exception {
        // The last local level has its ten questions right after setup.
        assertEquals(10, open(50).questionList.size());

        BaiKeGameActivity activity = open(51);
        // The backend reply fills questionList after setup, so the test waits for it.
        UserTestSupport.waitFor(() -> activity.questionList != null);
        assertEquals(10, activity.questionList.size());
        assertEquals("世界上最高的山峰是？", activity.qaView.getCurQuestionInfo().getQuestion());
    }

    /**
     * Builds the activity with only the level extra set.
     */
    private static BaiKeGameActivity open(int level) {
        return Robolectric.buildActivity(BaiKeGameActivity.class,
                new Intent().putExtra("key_select_level", level)).setup().get();
    }
}
