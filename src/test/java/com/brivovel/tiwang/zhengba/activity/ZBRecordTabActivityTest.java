/*
 * Plays one round with ZhengBaActivityTest's helpers, with the first answer wrong and no pause,
 * then opens the record tabs from the set screen. The test walks the all, wrong and collected
 * tabs, then opens the wrong record in ZBRecordDetailActivity and collects it there. After the tab
 * activity is paused and resumed, the collected tab is expected to list that record. The list view
 * and the error text are looked up once and reused, so the test relies on tab switches refilling
 * the same views.
 */
package com.brivovel.tiwang.zhengba.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ZBRecordTabActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
        ZhengBaActivityTest.chooseUnit();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** After a round: four records, one wrong; the wrong one opens in the detail, collected there it shows under 收藏. */
    @Test
    public void historyOfARoundAndItsDetail() throws Exception {
        // Pace 0 with the first question wrong gives the four records and the single error that
        // are counted below.
        ZhengBaActivityTest.play(ZhengBaActivityTest.start(), 0);

        ZhengBaSetActivity set = Robolectric.buildActivity(ZhengBaSetActivity.class).setup().get();
        set.findViewById(R.id.tv_jilu).performClick();
        // The tab screen is built from the intent the set screen started, so it gets whatever
        // extras that click supplied.
        ActivityController<ZBRecordTabActivity> tabs = Robolectric.buildActivity(ZBRecordTabActivity.class,
                shadowOf(set).getNextStartedActivity()).setup();
        ListView list = tabs.get().findViewById(R.id.list_view);
        assertEquals(4, list.getAdapter().getCount());

        tabs.get().findViewById(R.id.btn_tab_wrong).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // Nothing has been collected yet, so the collected tab is expected to show its error text.
        tabs.get().findViewById(R.id.btn_tab_collect).performClick();
        TextView error = tabs.get().findViewById(R.id.tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());

        // Switches back to the wrong tab first, so position 0 is the one wrong record.
        tabs.get().findViewById(R.id.btn_tab_wrong).performClick();
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(ZBRecordTabActivity.TAB_WRONG, intent.getIntExtra(ZBRecordDetailActivity.EXTRA_RECORD_TYPE, -1));
        ZBRecordDetailActivity detail = Robolectric.buildActivity(ZBRecordDetailActivity.class, intent).setup().get();
        assertEquals("(1/1)", ((TextView) detail.findViewById(R.id.tv_index)).getText().toString());
        String state = ((TextView) detail.viewPager.getChildAt(0).findViewById(R.id.tv_answer_state)).getText().toString();
        // The expected text is built from the record's own right answer, so the test does not need
        // to know which option was right.
        assertEquals("回答错误：正确答案" + detail.records.get(0).getRightAnswer(), state);
        detail.findViewById(R.id.btn_collect).performClick();

        // Pausing and resuming runs the tab screen's lifecycle again before the collected tab is
        // checked; the test expects the record collected in the detail screen to show after that.
        tabs.pause().resume();
        tabs.get().findViewById(R.id.btn_tab_collect).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, error.getVisibility());
    }
}
