/*
 * Opens levels of the xiehouyu game from the database shipped with the app, without any backend,
 * and plays level 1 by tapping options. pick chooses the first unused cell with a given character.
 * With null, it chooses the first unused cell that is neither 照 nor 舅. Two wrong picks fill both
 * blanks but open no result. After setSelectedUserAnswer(0), the two right picks make the answer
 * correct and open the result view. A last activity on level 500 checks that the far end of the
 * shipped data loads.
 */
package com.brivovel.tiwang.players.xiehouyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.players.view.helper.ImgGuessWordAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * Level 1 of the xiehouyu game comes from the shipped tw_xhy database (外甥打灯笼——照舅（旧）, the
 * first two characters hidden): a wrong pick leaves the result closed, the right ones open it.
 */
@RunWith(RobolectricTestRunner.class)
public class XieHouYuActivityTest {

    @Test
    public void levelOneIsAnsweredFromTheShippedDatabase() {
        Intent intent = new Intent().putExtra(XieHouYuActivity.KEY_SELECT_LEVEL, 1);
        XieHouYuActivity activity = Robolectric.buildActivity(XieHouYuActivity.class, intent).setup().get();

        assertEquals("外甥打灯笼——", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());
        // Each hidden character shows as " ？", and the bracketed part of the answer stays visible.
        assertEquals(" ？ ？（旧）", ((TextView) activity.findViewById(R.id.tv_ans_show)).getText().toString());

        GridView options = activity.findViewById(R.id.gv_option);
        // The option grid holds 18 cells, and that includes the two right characters.
        assertEquals(18, activity.gameView.wordModels.size());
        pick(activity, options, null);
        pick(activity, options, null);
        // Both blanks are filled with wrong characters, so the answer is not correct and the
        // result stays closed.
        assertFalse(activity.gameView.isAnswerCorrect());
        assertFalse(activity.resultView.isShowing());

        // Slot 0 is selected again, and the right picks that follow then make the answer correct.
        activity.gameView.setSelectedUserAnswer(0);
        pick(activity, options, "照");
        pick(activity, options, "舅");
        // Running the posted main-looper work lets the result view open.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.gameView.isAnswerCorrect());
        assertTrue(activity.resultView.isShowing());

        // every level up to the game's last, 500, is shipped
        XieHouYuActivity last = Robolectric.buildActivity(XieHouYuActivity.class,
                new Intent().putExtra(XieHouYuActivity.KEY_SELECT_LEVEL, 500)).setup().get();
        // A level that loads keeps the activity alive, while isFinishing would be true had it
        // closed itself.
        assertFalse(last.isFinishing());
        assertEquals("纸老虎——", ((TextView) last.findViewById(R.id.tv_question)).getText().toString());
    }

    /** Taps the first free option showing word, or with word null the first free wrong one. */
    private static void pick(XieHouYuActivity activity, GridView options, String word) {
        for (int i = 0; i < activity.gameView.wordModels.size(); i++) {
            ImgGuessWordAdapter.WordModel w = activity.gameView.wordModels.get(i);
            // With null, any character other than the two answer characters matches, so the pick
            // is always a wrong one.
            boolean wanted = word == null ? !Arrays.asList("照", "舅").contains(w.text) : w.text.equals(word);
            if (!w.hidden && wanted) {
                options.performItemClick(options, i, i);
                return;
            }
        }
        throw new AssertionError("no free option " + word);
    }
}
