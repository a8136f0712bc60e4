/*
 * Opens LevelActivity for the GuessXieHouYu game under Robolectric against the UserTestSupport
 * backend, and waits until the LevelsView pager holds its first GridView page with its first cell.
 * One test clicks that cell and checks that XieHouYuActivity is started for result with level 1.
 * The other gives the first page a new range and checks that the cell it already holds is
 * renumbered.
 */
package com.brivovel.tiwang.players.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.xiehouyu.activity.XieHouYuActivity;
import com.brivovel.tiwang.ui.view.level.LevelItemView;
import com.brivovel.tiwang.ui.view.level.LevelPageView;
import com.brivovel.tiwang.ui.view.level.LevelsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The level picker opens the chosen game on the chosen level once the user is registered. */
@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    @Test
    public void firstLevelOpensTheXieHouYuGame() throws Exception {
        Intent intent = new Intent().putExtra(LevelActivity.KEY_GAME_TYPE, GameType.GuessXieHouYu.getKey());
        // visible() attaches the activity's window, so the pager and its grid can lay out child
        // views for getChildAt to find.
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class, intent).setup().visible().get();
        LevelsView levels = activity.findViewById(R.id.levels_viewpager);
        // Both the page and its first cell appear only after loading, so both are polled for.
        UserTestSupport.waitFor(() -> levels.getChildAt(0) != null
                && ((GridView) levels.getChildAt(0)).getChildAt(0) != null);
        GridView firstPage = (GridView) levels.getChildAt(0);

        // The item click goes to position 0, which the assertions below take to be level 1.
        firstPage.performItemClick(firstPage.getChildAt(0), 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        // peek waits without taking the intent off the queue; the get after it takes it.
        UserTestSupport.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(XieHouYuActivity.class.getName(), started.intent.getComponent().getClassName());
        // The default of 0 makes a missing level extra fail instead of passing silently.
        assertEquals(1, started.intent.getIntExtra(BLevelActivity.KEY_SELECT_LEVEL, 0));
    }

    /** A page given a new range shows the new level numbers in the cells it already holds. */
    @Test
    public void newPageRangeRenumbersTheCells() throws Exception {
        Intent intent = new Intent().putExtra(LevelActivity.KEY_GAME_TYPE, GameType.GuessXieHouYu.getKey());
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class, intent).setup().visible().get();
        LevelsView levels = activity.findViewById(R.id.levels_viewpager);
        UserTestSupport.waitFor(() -> levels.getChildAt(0) != null
                && ((GridView) levels.getChildAt(0)).getChildAt(0) != null);
        LevelPageView firstPage = (LevelPageView) levels.getChildAt(0);

        // Starting the page at 25 must renumber the cell at position 0, which is kept and not
        // recreated.
        firstPage.setPageRange(25, LevelPageView.PAGE_SIZE);
        // Lets the rebinding posted by setPageRange run before the cell is read.
        shadowOf(Looper.getMainLooper()).idle();
        LevelItemView cell = (LevelItemView) firstPage.getChildAt(0);
        assertEquals(25, cell.getLevel());
        assertEquals("25", ((TextView) cell.findViewById(R.id.tv_level)).getText().toString());
    }
}
