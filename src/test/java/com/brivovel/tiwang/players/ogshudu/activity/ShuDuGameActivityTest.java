/*
 * Robolectric tests that follow sudoku through the screens leading to it: the games tab in
 * FragmentParentActivty, the difficulty dialog, LevelActivity, the rules guide and
 * ShuDuGameActivity. Each step is driven by clicks, and the next screen is read from the intent
 * its shadow activity recorded. That screen is then built by hand from the recorded intent. setUp
 * resets key_hasshow_guide so the first level goes through the guide. The last test fills every
 * empty cell by touching the board and clicking the matching digit key.
 */
package com.brivovel.tiwang.players.ogshudu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.FragmentParentActivty;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.base.LevelActivity;
import com.brivovel.tiwang.shudu.dialog.HardTypeDialogHelper;
import com.brivovel.tiwang.ui.view.level.LevelsView;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sudoku: the difficulty dialog opens that difficulty's levels; the first level played shows the
 * rules guide, which hands over to the game; a board filled with its answer is passed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShuDuGameActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
        // Marks the guide as not yet shown, which the guide test depends on.
        SharedPrefUtil.saveSharedValue("key_hasshow_guide", false);
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    @Test
    public void difficultyDialogOpensItsLevels() {
        Intent tab = new Intent().putExtra(FragmentParentActivty.KEY_TYPE, FragmentParentActivty.TYPE_MORE_GAME);
        // visible() lays out the views, so the grid has children for performItemClick.
        FragmentParentActivty host = Robolectric.buildActivity(FragmentParentActivty.class, tab).setup().visible().get();
        // the games tab's first math tile is sudoku
        GridView math = host.findViewById(R.id.grid_view_2);
        math.performItemClick(math.getChildAt(0), 0, 0);
        HardTypeDialogHelper.HardTypeDialog dialog = (HardTypeDialogHelper.HardTypeDialog) ShadowDialog.getLatestDialog();

        // The intermediate button stands for OgShuDuZhongji, as the type extra checked below
        // shows.
        dialog.intermediateButton.performClick();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LevelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(GameType.OgShuDuZhongji.getKey(), started.getStringExtra(LevelActivity.KEY_GAME_TYPE));
        // Choosing a difficulty also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void firstLevelShowsTheGuideThenTheGame() throws Exception {
        Intent levels = new Intent().putExtra(LevelActivity.KEY_GAME_TYPE, GameType.OgShuDuChuji.getKey());
        LevelActivity levelActivity = Robolectric.buildActivity(LevelActivity.class, levels).setup().visible().get();
        LevelsView pages = levelActivity.findViewById(R.id.levels_viewpager);
        // The level pages fill in later, so the test waits until the first page and its first
        // level tile both exist.
        UserTestSupport.waitFor(() -> pages.getChildAt(0) != null
                && ((GridView) pages.getChildAt(0)).getChildAt(0) != null);
        GridView firstPage = (GridView) pages.getChildAt(0);
        firstPage.performItemClick(firstPage.getChildAt(0), 0, 0);
        ShadowActivity shadow = shadowOf(levelActivity);
        // The level is started for a result, possibly after a delay, so the test polls for the
        // recorded intent.
        UserTestSupport.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent guideIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ShuDuGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        ShuDuGuideActivity guide = Robolectric.buildActivity(ShuDuGuideActivity.class, guideIntent).setup().get();
        // Steps the guide forward once and then skips the rest of the rules, which makes the guide
        // start the game.
        guide.findViewById(R.id.btn_step_next).performClick();
        guide.findViewById(R.id.tv_skip_rull).performClick();

        Intent game = shadowOf(guide).getNextStartedActivity();
        assertEquals(ShuDuGameActivity.class.getName(), game.getComponent().getClassName());
        // The guide passes level 1 under key_select_level and keeps the chosen difficulty.
        assertEquals(1, game.getIntExtra("key_select_level", 0));
        assertEquals(GameType.OgShuDuChuji.getKey(), game.getStringExtra(ShuDuGameActivity.KEY_GAME_TYPE));
    }

    @Test
    public void filledBoardIsPassed() {
        Intent intent = new Intent().putExtra("key_select_level", 1)
                .putExtra(ShuDuGameActivity.KEY_GAME_TYPE, GameType.OgShuDuChuji.getKey());
        ShuDuGameActivity activity = Robolectric.buildActivity(ShuDuGameActivity.class, intent).setup().visible().get();
        // questionData and answerData are 81-character strings read row by row; a '0' in the
        // question marks an empty cell.
        String question = activity.boardView.questionData;
        String answer = activity.boardView.answerData;
        // The board's width divided by nine gives one cell's side.
        float cell = activity.boardView.getWidth() / 9f;

        for (int i = 0; i < 81; i++) {
            if (question.charAt(i) == '0') {
                // Index i lies in row i / 9 and column i % 9, and the tap goes to the cell's
                // centre. For example, i = 10 is row 1, column 1, tapped at 1.5 × cell on both
                // axes.
                tap(activity, (i % 9 + 0.5f) * cell, (i / 9 + 0.5f) * cell);
                int digit = answer.charAt(i) - '0';
                // Digit d is entered with key textview d, found at index d - 1 of the array; for
                // example, 7 uses textview7.
                activity.findViewById(new int[]{R.id.textview1, R.id.textview2, R.id.textview3,
                        R.id.textview4, R.id.textview5, R.id.textview6, R.id.textview7,
                        R.id.textview8, R.id.textview9}[digit - 1]).performClick();
            }
        }

        assertTrue(activity.passDialogView.isShowing());
        assertTrue(activity.addGold > 0);
        // Filling the board adds gold and raises the stored level from 1 to 2.
        assertEquals(2, UserInfoHelper.getUserGameLevel(GameType.OgShuDuChuji));
    }

    /**
     * Sends only an ACTION_DOWN straight to the board's onTouchEvent to select a cell, and then
     * recycles the event.
     */
    private static void tap(ShuDuGameActivity activity, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        activity.boardView.onTouchEvent(down);
        down.recycle();
    }
}
