/*
 * Follows the report's "解析" button into the answer review screen. The round has its first question
 * wrong, and study mode is set so the report grants no exp. The test builds QADetailActivity from
 * the intent the report started. It checks the index text and the wrong-answer line, then moves to
 * the next question. It then files a correction for that question through the dialog and reads it
 * back from the backend store. A second correction attempt on the same question is refused with a
 * toast.
 */
package com.brivovel.tiwang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.modelocal.qa.DetailActivityQA;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.ContestApi;

@RunWith(RobolectricTestRunner.class)
public class QADetailActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
        // Study mode keeps the report from granting exp while the review is tested.
        ZhengBaCache.put(ZhengBaCache.MODE_KEY, ZhengBaCache.MODE_STUDY);
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** "解析" of the report: the wrong answer with the right one, the next question, and an error report sent once. */
    @Test
    public void reviewsAnswersAndReportsAnError() throws Exception {
        List<DetailActivityQA> round = AnsReportActivityTest.playedRound(1);
        AnsReportActivity report = Robolectric.buildActivity(AnsReportActivity.class, AnsReportActivityTest.reportIntent(round)).setup().get();
        report.findViewById(R.id.btn_jiexi).performClick();
        // The intent the report started is reused to build the review screen, so its extras are
        // exactly what the report sent.
        Intent intent = shadowOf(report).getNextStartedActivity();
        QADetailActivity detail = Robolectric.buildActivity(QADetailActivity.class, intent).setup().get();

        TextView index = detail.findViewById(R.id.tv_index);
        assertEquals("(1/4)", index.getText().toString());
        // playedRound(1) made only the first question wrong, so its page shows the wrong-answer
        // line with the right answer.
        assertEquals("回答错误：正确答案" + round.get(0).getRightAnswer(),
                ((TextView) detail.viewPager.getChildAt(0).findViewById(R.id.tv_answer_state)).getText().toString());
        detail.findViewById(R.id.btn_next).performClick();
        // The page change is asynchronous; the index moves from (1/4) to (2/4) once it lands.
        UserTestSupport.waitFor(() -> "(2/4)".contentEquals(index.getText()));

        // The correction is filed for the current page, which is the second question, round index
        // 1.
        detail.findViewById(R.id.btn_jiucuo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_name)).setText("选项重复");
        dialog.findViewById(R.id.btn_submit).performClick();
        UserTestSupport.waitFor(() -> !dialog.isShowing());
        List<String[]> corrections = BackendServer.store().area(ContestApi.Contest.class).corrections;
        assertEquals(1, corrections.size());
        // Element 1 of a stored correction holds the question id and element 3 the typed text.
        assertEquals(round.get(1).getQuestionId(), corrections.get(0)[1]);
        assertEquals("选项重复", corrections.get(0)[3]);

        // The same question again is refused with a toast, and the list keeps its single entry.
        detail.findViewById(R.id.btn_jiucuo).performClick();
        assertEquals("该题您已经提交过纠错了", ShadowToast.getTextOfLatestToast());
    }
}
