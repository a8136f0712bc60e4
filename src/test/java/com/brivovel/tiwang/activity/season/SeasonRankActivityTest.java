/*
 * Robolectric tests of the season ranking screen, always reached the way a user reaches it,
 * through the season rules screen and one of its two buttons. After the user posts five right
 * answers this month, the current ranking lists only this user, with rank 1 and a score of 5. The
 * past-season ranking offers two seasons in its spinner, starting with last month, and shows no
 * rank for the user. A local backend with a newly registered user is started and stopped around
 * each test.
 */
package com.brivovel.tiwang.activity.season;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.zhengba.model.AnswerInfos;

import java.time.YearMonth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SeasonRankActivityTest {

    /**
     * Kept so the ranking row's name can be compared with this account's name.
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

    /** Five right answers this month put the user first of the running season, with 5 as the score. */
    @Test
    public void currentSeasonRanksThisMonthsAnswers() throws Exception {
        // A one-element array lets the anonymous callback hand its result back, since a captured
        // local must be effectively final.
        final AnswerInfos[] posted = new AnswerInfos[1];
        // Posts a "lishi" answer result whose 5 is the score the ranking is expected to show.
        // onFailed does nothing, so a failure shows up as a waitFor timeout.
        ServerUtil.postAnswerResultSync("lishi", 5, 1, new ResponseCallback<AnswerInfos>() {
            @Override
            public void onSuccess(AnswerInfos result) {
                posted[0] = result;
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
        UserTestSupport.waitFor(() -> posted[0] != null);

        // Goes through the rules screen so the ranking receives the season in its start intent.
        SeasonRankActivity screen = open(R.id.btn_season_rank_now);
        TextView myRank = screen.findViewById(R.id.tv_myrank);
        // The rank loads asynchronously, so the test waits for "1" before checking the list and
        // the score.
        UserTestSupport.waitFor(() -> "1".contentEquals(myRank.getText()));
        // Exactly one row shows that the only user with answers this month is ranked.
        assertEquals(1, ((ListView) screen.findViewById(R.id.lv_rank)).getAdapter().getCount());
        // The score comes from the five answers posted above, not from any stored total.
        assertEquals("5", screen.goldText.getText().toString());
        assertEquals(me.getName(), screen.nameText.getText().toString());
    }

    /** The past seasons are offered in the spinner; the user has no rank in last month's. */
    @Test
    public void pastSeasonsInTheSpinner() throws Exception {
        SeasonRankActivity screen = open(R.id.btn_season_rank_old);
        Spinner seasons = screen.findViewById(R.id.sp_week);
        // Two seasons are offered, and item 0 is last month, named as year, "年", month without
        // padding, "月挑战赛".
        assertEquals(2, seasons.getAdapter().getCount());
        YearMonth last = YearMonth.now().minusMonths(1);
        assertEquals(last.getYear() + "年" + last.getMonthValue() + "月挑战赛", seasons.getAdapter().getItem(0));
        TextView myRank = screen.findViewById(R.id.tv_myrank);
        // "无" is the rank shown when none comes back, and the toast below confirms that the lookup
        // found nothing.
        UserTestSupport.waitFor(() -> "无".contentEquals(myRank.getText()));
        assertEquals("未获取到您的排名信息", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the season rules and from there the ranking the button names. */
    private static SeasonRankActivity open(int button) throws Exception {
        // The rules screen loads the current season, which its buttons pass on to the ranking.
        SeasonRullActivity rules = Robolectric.buildActivity(SeasonRullActivity.class).setup().get();
        TextView name = rules.findViewById(R.id.tv_name_curseason);
        // Clicking before the name is loaded could start the ranking without a season, so the test
        // waits until the name ends with "挑战赛".
        UserTestSupport.waitFor(() -> name.getText().toString().endsWith("挑战赛"));
        rules.findViewById(button).performClick();
        Intent next = shadowOf(rules).getNextStartedActivity();
        // Uses the intent the rules screen actually started, so the ranking screen gets the same
        // extras a user's tap would give it.
        return Robolectric.buildActivity(SeasonRankActivity.class, next).setup().get();
    }
}
