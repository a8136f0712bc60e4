/*
 * Checks the two lists of the general leaderboard with the test backend. The registered user's
 * experience is set directly in the server's store. The screen opens on the EXP list, and a tap on
 * the GOLD title switches it to the gold ranking.
 */
package com.brivovel.tiwang.players.rank.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.model.userinfo.UserInfo;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    /**
     * Kept so the test can find the same user in the server store by uuid.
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

    /** The EXP list ranks the user with experience; the GOLD list, where nobody has gold, leaves the user unranked. */
    @Test
    public void expAndGoldLists() throws Exception {
        // This is written on the server before the screen is built, so the very first fetch
        // already sees the 150 experience.
        BackendServer.store().user(me.getUuid()).applyExp(150);
        RankActivity screen = Robolectric.buildActivity(RankActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_rank);
        TextView myRank = screen.findViewById(R.id.tv_myrank);
        UserTestSupport.waitFor(() -> "1".contentEquals(myRank.getText()));
        assertEquals(1, list.getAdapter().getCount());

        screen.findViewById(R.id.rl_title_gold).performClick();
        // An empty adapter shows that the GOLD fetch has replaced the EXP rows. Only after that is
        // the user's own rank text checked.
        UserTestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("无", myRank.getText().toString());
    }
}
