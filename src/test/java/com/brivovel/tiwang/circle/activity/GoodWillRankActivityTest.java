/*
 * Checks GoodWillRankActivity's goodwill ranking under Robolectric by setting goodwill straight in
 * the backend store for the registered user and a second user, then reading the screen's own
 * place, own score and ranked list.
 */
package com.brivovel.tiwang.circle.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.model.userinfo.TwRankInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class GoodWillRankActivityTest {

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

    /** Goodwill earned by best answers: 小红's 5 above the user's 2; the user's own row shows place 2. */
    @Test
    public void goodwillLeaderboard() throws Exception {
        User other = BackendServer.store().addUser("device-of-xiaohong");
        other.name = "小红";
        other.goodwill = 5;
        // With 5 for the other user and 2 for the reader, the reader ranks second.
        BackendServer.store().user(me.getUuid()).goodwill = 2;

        GoodWillRankActivity screen = Robolectric.buildActivity(GoodWillRankActivity.class).setup().get();
        // The rank arrives by callback; once it shows 2, the score and the list are read without
        // waiting.
        UserTestSupport.waitFor(() -> "2".contentEquals(screen.myRankText.getText()));
        assertEquals("2", screen.myGoldText.getText().toString());
        ListView list = screen.findViewById(R.id.lv_rank);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("小红", ((TwRankInfo) list.getAdapter().getItem(0)).getName());

        // btn_all reloads the ranking behind a loading dialog, and the reader's place is read
        // again once the dialog closes.
        screen.findViewById(R.id.btn_all).performClick();
        UserTestSupport.waitFor(() -> !screen.loadingDialog.isShowing());
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_myrank)).getText().toString());
    }
}
