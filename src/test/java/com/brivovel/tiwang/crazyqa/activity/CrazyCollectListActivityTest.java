/*
 * Test of the crazy-qa collection list in its record, wrong and collect modes. Two questions are
 * fetched from the backend; one gets a wrong answer and the other the right one, and both are
 * saved through CrazyCollectDao. The current question type and course are written to CrazyQaPrefs,
 * and the list screen uses them to choose the records it shows. Each mode is then opened as a new
 * activity through open.
 */
package com.brivovel.tiwang.crazyqa.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.crazyqa.dao.CrazyCollectDao;
import com.brivovel.tiwang.crazyqa.logic.CrazyQaPrefs;
import com.brivovel.tiwang.crazyqa.model.OtherQuestionInfo;
import com.brivovel.tiwang.crazyqa.model.QuestionInfoResult;
import com.brivovel.tiwang.server.server.ServerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrazyCollectListActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** Two answered questions from the question bank: both in the record list, the wrong one in the wrong list. */
    @Test
    public void answeredAndWrongLists() throws Exception {
        // A generic array has to be created raw; the single slot carries the result out of the
        // callback.
        final List<OtherQuestionInfo>[] got = new List[1];
        // The question ids are passed as one comma-separated string.
        ServerUtil.getQaDetailList("shuxue", "1001,1002", new ResponseCallback<QuestionInfoResult<OtherQuestionInfo>>() {
            @Override
            public void onSuccess(QuestionInfoResult<OtherQuestionInfo> result) {
                got[0] = result.getList();
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
        UserTestSupport.waitFor(() -> got[0] != null);
        assertEquals(2, got[0].size());
        OtherQuestionInfo wrong = got[0].get(0);
        // The wrong answer is "B" when the right one is "A", and "A" otherwise, so it always
        // differs from the right answer.
        wrong.myAnswer = "A".equals(wrong.getRightAnswer()) ? "B" : "A";
        OtherQuestionInfo right = got[0].get(1);
        right.myAnswer = right.getRightAnswer();
        // The DAO is built on the application context, the same store the list screen reads.
        CrazyCollectDao dao = CrazyCollectDao.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        dao.saveOrUpdateOther(wrong, "dan_xuan", "shuxue", "数学", false);
        dao.saveOrUpdateOther(right, "dan_xuan", "shuxue", "数学", false);
        // These prefs select the single-choice type and the shuxue course that the saved records
        // belong to.
        CrazyQaPrefs.putPref("key_last_qatype", "dan_xuan");
        CrazyQaPrefs.putPref("key_cursel_courseen", "shuxue");

        CrazyCollectListActivity records = open(CrazyCollectListActivity.TYPE_RECORD);
        // Both answered questions appear in the record list.
        assertEquals(2, ((ListView) records.findViewById(R.id.list_view)).getAdapter().getCount());

        CrazyCollectListActivity wrongs = open(CrazyCollectListActivity.TYPE_WRONG);
        ListView list = wrongs.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        // With at least one item, the error text stays empty.
        assertEquals("", ((TextView) wrongs.findViewById(R.id.tv_error)).getText().toString());

        // The click listener gets a null view and uses only the position to open the detail.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(wrongs).getNextStartedActivity();
        assertEquals(CrazyQuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The question type from the prefs is passed on to the detail screen.
        assertEquals("dan_xuan", detail.getStringExtra("key_qatype_name"));

        CrazyCollectListActivity collects = open(CrazyCollectListActivity.TYPE_COLLECT);
        // Nothing was collected, so the collect mode shows its empty-list message.
        assertEquals("您还没有收藏有题目", ((TextView) collects.findViewById(R.id.tv_error)).getText().toString());
    }

    /**
     * The extra picks which of the three lists the activity shows.
     */
    private static CrazyCollectListActivity open(int type) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CrazyCollectListActivity.class);
        intent.putExtra(CrazyCollectListActivity.KEY_COLLECT_TYPE, type);
        return Robolectric.buildActivity(CrazyCollectListActivity.class, intent).setup().get();
    }
}
