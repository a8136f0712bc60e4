/*
 * Walks a wrong answer through review end to end against the local BackendServer. A question
 * fetched through ServerUtil is saved as wrongly answered, the wrong-answer list opens it in the
 * detail screen, and the test then collects it, reports it and deletes it. The order matters: the
 * second report click depends on the first report being recorded, and delete comes last because it
 * finishes the screen. setUp starts the backend and registers a user before each test, and
 * tearDown stops the backend.
 */
package com.brivovel.tiwang.crazyqa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.ContestApi;

@RunWith(RobolectricTestRunner.class)
public class CrazyQuestionDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // Started first so that the user registered next belongs to this backend.
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** The wrong answer from the 错题本: marked against the right one, collected, reported, then deleted. */
    @Test
    public void wrongQuestionReviewed() throws Exception {
        // A one-element array lets the anonymous callback hand its result to the test thread. A
        // null slot means no answer has arrived yet, and onFailed leaves it null, so waitFor keeps
        // polling.
        final List<OtherQuestionInfo>[] got = new List[1];
        ServerUtil.getQaDetailList("huaxue", "4101", new ResponseCallback<QuestionInfoResult<OtherQuestionInfo>>() {
            @Override
            public void onSuccess(QuestionInfoResult<OtherQuestionInfo> result) {
                got[0] = result.getList();
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
        UserTestSupport.waitFor(() -> got[0] != null);
        OtherQuestionInfo judged = got[0].get(0);
        // Always picks an answer that differs from the right one: right answer "A" gives "B", and
        // any other right answer, for example "C", gives "A".
        judged.myAnswer = "A".equals(judged.getRightAnswer()) ? "B" : "A";
        CrazyCollectDao dao = CrazyCollectDao.getInstance(RuntimeEnvironment.getApplication());
        // Saved under the same type and course keys that the prefs below select, so the wrong list
        // built next finds this record.
        dao.saveOrUpdateOther(judged, "pan_duan", "huaxue", "化学", false);
        CrazyQaPrefs.putPref("key_last_qatype", "pan_duan");
        CrazyQaPrefs.putPref("key_cursel_courseen", "huaxue");
        CrazyQaPrefs.setGradeNum(9);

        // TYPE_WRONG in the extra makes the collect list show wrong answers rather than collected
        // ones.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrazyCollectListActivity.class)
                .putExtra(CrazyCollectListActivity.KEY_COLLECT_TYPE, CrazyCollectListActivity.TYPE_WRONG);
        CrazyCollectListActivity wrongs = Robolectric.buildActivity(CrazyCollectListActivity.class, intent).setup().get();
        ((ListView) wrongs.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        // The detail screen is built from the intent the list started on the item click, so it
        // receives whatever the list passes.
        CrazyQuestionDetailActivity detail = Robolectric.buildActivity(CrazyQuestionDetailActivity.class,
                shadowOf(wrongs).getNextStartedActivity()).setup().get();

        assertEquals("第1/1题", ((TextView) detail.findViewById(R.id.tv_index)).getText().toString());
        assertEquals(judged.getRightAnswer(), ((TextView) detail.findViewById(R.id.tv_rightans)).getText().toString());
        // The state icon checked follows the chosen answer: "A" maps to iv_state1, and anything
        // else to iv_state2.
        int mine = "A".equals(judged.myAnswer) ? R.id.iv_state1 : R.id.iv_state2;
        assertEquals(View.VISIBLE, detail.findViewById(mine).getVisibility());

        detail.findViewById(R.id.btn_collect).performClick();
        assertEquals("取消收藏", ((TextView) detail.findViewById(R.id.btn_collect)).getText().toString());
        // Checks that the click also wrote to the DAO, not only changed the button text.
        assertTrue(dao.isCollected("4101"));

        detail.findViewById(R.id.btn_jiucuo).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.edt_name)).setText("答案应为“错”");
        report.findViewById(R.id.btn_submit).performClick();
        // Submitting waits on the server, so the test polls until the dialog closes before it
        // reads the backend store.
        UserTestSupport.waitFor(() -> !report.isShowing());
        List<String[]> corrections = BackendServer.store().area(ContestApi.Contest.class).corrections;
        // Element 1 of the newest correction row holds the question id.
        assertEquals("4101", corrections.get(corrections.size() - 1)[1]);
        // A second report for the same question is refused with a toast instead of a new dialog.
        detail.findViewById(R.id.btn_jiucuo).performClick();
        assertEquals("该题您已经提交过纠错了", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btn_delete).performClick();
        // The confirmation dialog's submit performs the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertTrue(detail.isFinishing());
        // After the delete, no wrong record is left for the type and course used above.
        assertEquals(0, dao.listWrongRecords("pan_duan", "huaxue").size());
    }
}
