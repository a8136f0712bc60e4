/*
 * Posts one contest round for the "shuxue" stage through ServerUtil's synchronous call, then opens
 * the contest leaderboard. Both steps use the backend started in setUp, so the leaderboard already
 * includes the round posted just before. The test checks that the registered user is first, with
 * the posted count and their own name.
 */
package com.brivovel.tiwang.players.rank.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.zhengba.model.AnswerInfos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZhengBaRankActivityTest {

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

    /** A posted contest round puts the user first on this month's list of the stage. */
    @Test
    public void postedRoundIsRanked() throws Exception {
        // A one-element array lets the anonymous callback pass its result out, because a local
        // captured by an inner class must be effectively final.
        final AnswerInfos[] posted = new AnswerInfos[1];
        ServerUtil.postAnswerResultSync("shuxue", 3, 1, new ResponseCallback<AnswerInfos>() {
            @Override
            public void onSuccess(AnswerInfos result) {
                posted[0] = result;
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
        UserTestSupport.waitFor(() -> posted[0] != null);
        // The server's reply must give 3 as the total count, the same 3 that was posted.
        assertEquals(3, posted[0].getTotalCount());

        ZhengBaRankActivity screen = Robolectric.buildActivity(ZhengBaRankActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_rank);
        TextView myRank = screen.findViewById(R.id.tv_myrank);
        UserTestSupport.waitFor(() -> "1".contentEquals(myRank.getText()));
        assertEquals(1, list.getAdapter().getCount());
        // The top row shows the posted count of 3 with the 题 suffix, in the view with id tv_gold.
        assertEquals("3题", ((TextView) screen.findViewById(R.id.tv_gold)).getText().toString());
        // The name in that row must be the one the registered user got in setUp.
        assertEquals(me.getName(), ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
    }
}
