/*
 * Robolectric tests for the idiom-chain activity, opened at a level through EXTRA_LEVEL with the
 * backend started and a user registered. The first test compares the answer tiles as sorted lists,
 * so the order of tiles in the grid doesn't matter. It then drives AnswerItemClickListener
 * directly to place a tile. The second test checks the boundary between shipped and fetched
 * levels: level 500 must have answers right after setup, while level 501 is polled until its
 * answers arrive.
 */
package com.brivovel.tiwang.players.idiomjielong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLongAnswer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Idiom chain level 1 from the shipped tw_idiom_solitaire database (一心一意 → 意气风发 → 发扬光大):
 * every hidden cell gives one answer tile, and placing a tile takes it off the answer grid. Levels up
 * to 500 are shipped, level 501 on come from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IdiomJieLongActivityTest {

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
    public void levelOneOffersTheHiddenCharacters() {
        IdiomJieLongActivity activity = open(1);

        List<String> texts = new ArrayList<>();
        for (IdiomJieLongAnswer answer : activity.answers) {
            texts.add(answer.text);
        }
        Collections.sort(texts);
        // Both lists are sorted before the comparison, so the assertion holds whatever order the
        // six tiles come in.
        List<String> expected = new ArrayList<>(java.util.Arrays.asList("心", "气", "风", "扬", "光", "大"));
        Collections.sort(expected);
        assertEquals(expected, texts);

        // Null views and id 0 are enough because the listener is called directly; position 0 maps
        // to answers.get(0), which must be hidden once it is placed.
        new AnswerItemClickListener(activity).onItemClick(null, null, 0, 0);
        assertFalse(activity.answers.get(0).isVisible);
    }

    @Test
    public void theLastLocalLevelAndTheFirstBackendLevelOfferTheirCharacters() throws Exception {
        assertFalse(open(500).answers.isEmpty());

        IdiomJieLongActivity server = open(501);
        // Level 501 fills answers asynchronously, so the test polls until the list is non-empty
        // instead of asserting right after setup.
        UserTestSupport.waitFor(() -> server.answers != null && !server.answers.isEmpty());
    }

    private static IdiomJieLongActivity open(int level) {
        return Robolectric.buildActivity(IdiomJieLongActivity.class,
                new Intent().putExtra(IdiomJieLongActivity.EXTRA_LEVEL, level)).setup().get();
    }
}
