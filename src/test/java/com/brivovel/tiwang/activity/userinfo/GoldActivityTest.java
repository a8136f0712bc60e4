package com.brivovel.tiwang.activity.userinfo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.model.userinfo.UserInfo;

import backend.BackendServer;
import backend.GoldApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class GoldActivityTest {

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

    /** The daily clock-in row shows its gold, clocking in adds it, and a second tap is refused. */
    @Test
    public void clockInOncePerDay() throws Exception {
        int clockInGold = BackendServer.store().area(GoldApi.Tasks.class).clockInGold;
        GoldActivity screen = Robolectric.buildActivity(GoldActivity.class).setup().get();
        View row = screen.findViewById(R.id.rl_clockin);
        TextView state = screen.findViewById(R.id.tv_state_clockin);
        UserTestSupport.waitFor(() -> row.getVisibility() == View.VISIBLE);
        assertEquals("签到+" + clockInGold, state.getText().toString());

        int before = BackendServer.store().user(me.getUuid()).gold;
        row.performClick();
        UserTestSupport.waitFor(() -> "已签到".contentEquals(state.getText()));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + clockInGold, BackendServer.store().user(me.getUuid()).gold);

        row.performClick();
        assertEquals("今日已签到，明天再来吧", ShadowToast.getTextOfLatestToast());
    }
}
