/*
 * Robolectric test that opens the idiom quiz at level 1 through KEY_SELECT_LEVEL and answers its
 * first question. setUp starts the backend through UserTestSupport and registers a user before any
 * activity is built, and tearDown stops the backend. The test checks the question cells, clicks
 * the answer row showing 待, lets the main looper run, and then reads passDialogView and goldDelta.
 */
package com.brivovel.tiwang.players.idiomQA.activity;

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
 * Idiom quiz level 1 from the shipped idiom_answer database: 守株待兔 with its third character
 * hidden, 待 against 代; picking 待 shows the result with the idiom.
 */
@RunWith(RobolectricTestRunner.class)
public class IdiomQAActivityTest {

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
    public void wrongCharacterQuestionIsAnswered() {
        IdiomQAActivity activity = Robolectric.buildActivity(IdiomQAActivity.class,
                new Intent().putExtra(IdiomQAActivity.KEY_SELECT_LEVEL, 1)).setup().get();
        assertEquals("守", text(activity, R.id.tv_idiom1));
        assertEquals("", text(activity, R.id.tv_idiom3));

        // The two answer rows may hold 待 and 代 in either order, so the row is chosen by the text
        // it shows rather than by its position.
        int row = text(activity, R.id.tv_answer1).equals("待") ? R.id.rl_answer1 : R.id.rl_answer2;
        activity.findViewById(row).performClick();
        // Runs the main looper's tasks that fall due within one second, so a result dialog posted
        // with a delay is shown before the assertions.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(activity.passDialogView.isShowing());
        // A right answer must award gold, so the change in gold is above zero.
        assertTrue(activity.goldDelta > 0);
    }

    private static String text(IdiomQAActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
