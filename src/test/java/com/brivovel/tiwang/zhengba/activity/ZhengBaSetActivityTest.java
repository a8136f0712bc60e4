/*
 * Opens ZhengBaSetActivity for a freshly registered user on a test backend. It waits for the
 * subject grid to fill, expects nine subjects with the error text hidden, then clicks the rank row
 * and expects ZhengBaRankActivity to be started.
 */
package com.brivovel.tiwang.zhengba.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.players.rank.activity.ZhengBaRankActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZhengBaSetActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** The stand-in's subjects of grade 9 (middle school, the default) fill the grid; the rank row opens the contest ranking. */
    @Test
    public void subjectsOfTheGradeAndTheRanking() throws Exception {
        ZhengBaSetActivity screen = Robolectric.buildActivity(ZhengBaSetActivity.class).setup().get();
        GridView subjects = screen.findViewById(R.id.gv_kemus);
        // The adapter may still be missing or empty right after setup; the wait checks both before
        // the count is asserted.
        UserTestSupport.waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() > 0);
        assertEquals(9, subjects.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_error).getVisibility());

        screen.findViewById(R.id.rl_rank).performClick();
        // Robolectric records started activities instead of launching them, so the next one
        // recorded is the rank click's intent.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZhengBaRankActivity.class.getName(), next.getComponent().getClassName());
    }
}
