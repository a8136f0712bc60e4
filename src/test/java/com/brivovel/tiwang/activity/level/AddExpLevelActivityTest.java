/*
 * Robolectric test of the experience-level screen for a newly registered user on a local backend
 * that is started and stopped around each test. The test waits for the level label to load, checks
 * that the task list shows every entry of the screen's taskList, and then runs the random-game
 * task. It expects that task to start SuiJiGameActivity.
 */
package com.brivovel.tiwang.activity.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.modelocal.level.ExpTask;
import com.brivovel.tiwang.modelocal.level.ExpTaskType;
import com.brivovel.tiwang.players.suijiGame.activity.SuiJiGameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddExpLevelActivityTest {

    /**
     * Kept from setUp so the expected "LV." label can be built from this account's total level.
     */
    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        me = UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** The screen shows the user's level and the experience tasks; a task opens its game. */
    @Test
    public void showsLevelAndTasks() throws Exception {
        AddExpLevelActivity screen = Robolectric.buildActivity(AddExpLevelActivity.class).setup().get();
        TextView level = screen.findViewById(R.id.tv_level);
        // The level is filled in asynchronously, so the test waits for non-empty text before
        // comparing.
        UserTestSupport.waitFor(() -> level.getText().length() > 0);
        assertEquals("LV." + me.getAllLevel(), level.getText().toString());

        ListView tasks = screen.findViewById(R.id.lv_tasks);
        // The adapter count must equal taskList's size, which ties the visible rows to the
        // screen's own list.
        assertEquals(screen.taskList.size(), tasks.getAdapter().getCount());
        // Scans every task, so if several tasks have the test_suiji type, the last one wins.
        ExpTask suiji = null;
        for (ExpTask task : screen.taskList) {
            if (task.matchesType(ExpTaskType.test_suiji)) {
                suiji = task;
            }
        }
        // runTask is called directly instead of clicking a list row, so the test does not depend
        // on where the task sits in the list.
        screen.runTask(suiji);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SuiJiGameActivity.class.getName(), next.getComponent().getClassName());
    }
}
