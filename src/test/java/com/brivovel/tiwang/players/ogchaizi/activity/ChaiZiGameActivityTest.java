/*
 * Robolectric tests for the character-split game, opened at a level through
 * LevelActivity.KEY_SELECT_LEVEL. After setup the main looper is idled so the stroke view gets its
 * strokes. Strokes are then picked in the stroke grid and submitted, and each answer's found flag
 * is checked against the expected character. Only the second test starts the backend, inside
 * try/finally so it is stopped even when an assertion fails; the first test runs without a backend
 * or a registered user.
 */
package com.brivovel.tiwang.players.ogchaizi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.GridView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.h.i.chaizi.ChaiZiDatabase;
import com.brivovel.tiwang.players.base.LevelActivity;
import com.brivovel.tiwang.players.ogchaizi.model.OgChaiZiAnswer;
import com.brivovel.tiwang.players.ogchaizi.model.chaizigame.CZStrokeCourse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The character-split game. Level 1 comes from the shipped chaizi database (田, five strokes):
 * picking 横 and 竖 (strokes 3 and 4) finds 十 and only 十. Level 4 (古) ships without its stroke
 * order, which the backend stand-in's shizi/hanZi supplies; the last level ships its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ChaiZiGameActivityTest {

    @Test
    public void levelOneStrokesFormAnAnswer() {
        ChaiZiGameActivity activity = open(1);
        ShadowLooper.idleMainLooper();

        assertEquals("田", activity.currentGame.getZi());
        assertEquals(5, activity.strokeView.getmStrokeDataList().size());

        GridView strokeGrid = activity.findViewById(R.id.bihua_gridview);
        // Grid positions are zero-based, so positions 2 and 3 are the third and fourth strokes.
        strokeGrid.performItemClick(strokeGrid, 2, 2);
        strokeGrid.performItemClick(strokeGrid, 3, 3);
        activity.findViewById(R.id.btn_submit).performClick();

        for (OgChaiZiAnswer answer : activity.currentGame.getAnswerList()) {
            // The character is passed as the assertion message, so a failure names the answer with
            // the wrong found flag; only 十 may be marked found.
            assertEquals(answer.getZi(), answer.getZi().equals("十"), answer.isIfFind());
        }
        for (CZStrokeCourse stroke : activity.strokeView.getmStrokeDataList()) {
            // After a submit every stroke is deselected again.
            assertFalse(stroke.isSelected);
        }
        // Finding one answer doesn't pass the level.
        assertFalse(activity.passView.isShowing());

        // the last level ships its stroke order
        ChaiZiGameActivity last = open(ChaiZiDatabase.getCount(activity));
        ShadowLooper.idleMainLooper();
        // The number of strokes drawn must equal the stroke count that the level declares.
        assertEquals(last.currentGame.getStrokeNum(), last.strokeView.getmStrokeDataList().size());
    }

    @Test
    public void strokeOrderMissingLocallyComesFromTheBackend() throws Exception {
        UserTestSupport.startBackend();
        try {
            ChaiZiGameActivity activity = open(4);
            // Level 4's strokes arrive asynchronously, so the test polls until the list is set.
            UserTestSupport.waitFor(() -> activity.strokeView.getmStrokeDataList() != null);
            assertEquals("古", activity.currentGame.getZi());
            assertEquals(5, activity.strokeView.getmStrokeDataList().size());
        } finally {
            UserTestSupport.stopBackend();
        }
    }

    private static ChaiZiGameActivity open(int level) {
        Intent intent = new Intent().putExtra(LevelActivity.KEY_SELECT_LEVEL, level);
        return Robolectric.buildActivity(ChaiZiGameActivity.class, intent).setup().get();
    }
}
