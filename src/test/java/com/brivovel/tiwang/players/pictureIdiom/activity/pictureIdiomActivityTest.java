/*
 * Robolectric tests for the picture-idiom game, opened at a level through
 * BGuessActivity.KEY_SELECT_LEVEL. game looks up the game view by its id on every call. pick
 * clicks the first visible option showing the wanted text. picture reads the question image back
 * as a Bitmap. For backend levels the tests poll first for the question list and then for the
 * picture, which loads on its own.
 */
package com.brivovel.tiwang.players.pictureIdiom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.players.base.BGuessActivity;
import com.brivovel.tiwang.players.view.PicGuessGameView;
import com.brivovel.tiwang.players.view.helper.ImgGuessWordAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Guess the idiom from a picture: level 1 comes from the shipped tw_idiom_guess database (画蛇添足
 * first; level 100, the last local one, shows its encrypted picture too), levels past it from the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class pictureIdiomActivityTest {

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
    public void levelOnePictureIsGuessed() {
        pictureIdiomActivity activity = open(1);
        assertEquals("画蛇添足", game(activity).question.getAnswer1());
        // the picture is an encrypted asset
        assertNotNull(picture(activity));

        GridView options = activity.findViewById(R.id.gv_option);
        for (String word : new String[]{"画", "蛇", "添", "足"}) {
            pick(activity, options, word);
        }
        // Idles one second so the delayed result view is showing after the fourth character.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(game(activity).isAnswerCorrect());
        assertTrue(activity.resultView.isShowing());
    }

    /** 画 taken out of the first cell and put into the second: a hint on the first moves it, not copies it. */
    @Test
    public void aHintMovesATileHeldByAnotherCell() {
        pictureIdiomActivity activity = open(1);
        GridView options = activity.findViewById(R.id.gv_option);
        // The selected cell is read before and after a pick, because filling the first cell moves
        // the selection on to the second.
        TextView first = game(activity).getSelectedUserAnswer();
        pick(activity, options, "画");
        TextView second = game(activity).getSelectedUserAnswer();
        // Clicking the first cell takes its 画 back, and clicking the second selects it, so the
        // next pick of 画 fills the second cell.
        first.performClick();
        second.performClick();
        pick(activity, options, "画");

        // With the first cell selected and empty, the hint fills it with 画. That tile was held by
        // the second cell, so the second cell is left empty.
        first.performClick();
        game(activity).takeAnswerWord();
        assertEquals("画", first.getText().toString());
        assertEquals("", second.getText().toString());
    }

    @Test
    public void levelsPastTheLocalRangeComeFromTheBackend() throws Exception {
        pictureIdiomActivity last = open(100);
        // Level 100 still has its five questions and a picture.
        assertEquals(5, last.picGuessIdioms.size());
        assertNotNull(picture(last));

        pictureIdiomActivity activity = open(101);
        UserTestSupport.waitFor(() -> activity.picGuessIdioms != null);
        assertEquals(5, activity.picGuessIdioms.size());
        // 一箭双雕 is the first answer the backend gives for level 101.
        assertEquals("一箭双雕", game(activity).question.getAnswer1());
        // the picture comes from the backend's address
        UserTestSupport.waitFor(() -> picture(activity) != null);
    }

    private static pictureIdiomActivity open(int level) {
        Intent intent = new Intent().putExtra(BGuessActivity.KEY_SELECT_LEVEL, level);
        return Robolectric.buildActivity(pictureIdiomActivity.class, intent).setup().get();
    }

    private static PicGuessGameView game(pictureIdiomActivity activity) {
        return activity.findViewById(R.id.img_guess_game_view);
    }

    private static Bitmap picture(pictureIdiomActivity activity) {
        Drawable shown = game(activity).ivQuestion.getDrawable();
        // Returns null for any drawable that isn't a BitmapDrawable, including no drawable at all,
        // so waitFor can poll on it.
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }

    private static void pick(pictureIdiomActivity activity, GridView options, String word) {
        for (int i = 0; i < game(activity).wordModels.size(); i++) {
            ImgGuessWordAdapter.WordModel w = game(activity).wordModels.get(i);
            // Hidden options have already been placed, so only a visible option with the text
            // counts; its index in wordModels is used as the grid position.
            if (!w.hidden && w.text.equals(word)) {
                options.performItemClick(options, i, i);
                return;
            }
        }
        throw new AssertionError("no free option " + word);
    }
}
