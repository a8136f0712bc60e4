/*
 * Robolectric test of the season rules screen against a local backend with a registered user,
 * started and stopped around the test. The test waits for the running season to load and checks
 * its name, its first day, its award count of 3 and that the past-seasons button is shown. It then
 * clicks the current-ranking button and checks that the started SeasonRankActivity intent carries
 * a Season whose id encodes this year and month.
 */
package com.brivovel.tiwang.activity.season;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.model.season.Season;

import java.time.YearMonth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeasonRullActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** The running season's rules are shown, and its ranking opens with that season. */
    @Test
    public void showsCurrentSeasonAndOpensItsRanking() throws Exception {
        // The month is read once, up front, so every expected value below uses the same year and
        // month.
        YearMonth now = YearMonth.now();
        SeasonRullActivity screen = Robolectric.buildActivity(SeasonRullActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.tv_name_curseason);
        // The season arrives asynchronously, so the test waits for the name's "挑战赛" ending before
        // checking the exact text.
        UserTestSupport.waitFor(() -> name.getText().toString().endsWith("挑战赛"));
        assertEquals(now.getYear() + "年" + now.getMonthValue() + "月挑战赛", name.getText().toString());
        // The start is the first day of the month in ISO form, year-month-day with two-digit month
        // and day.
        assertEquals(now.atDay(1).toString(), ((TextView) screen.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("3", ((TextView) screen.findViewById(R.id.tv_awardnum)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_season_rank_old).getVisibility());

        screen.findViewById(R.id.btn_season_rank_now).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SeasonRankActivity.class.getName(), next.getComponent().getClassName());
        Season season = (Season) next.getSerializableExtra(SeasonRankActivity.KEY_CURRENT_SEASON);
        // The id is the year followed by the zero-padded month, so month 3 becomes "03" and the
        // whole number equals year times 100 plus 3.
        assertEquals(Integer.parseInt(String.format("%d%02d", now.getYear(), now.getMonthValue())), season.getId());
    }
}
