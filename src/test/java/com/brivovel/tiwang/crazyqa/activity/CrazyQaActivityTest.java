/*
 * Runs CrazyQaActivity under Robolectric against the UserTestSupport backend with a registered
 * user. setUp clears the static QaTimeUtil.timeList and CrazyQaActivity.elapsedSeconds, because
 * both are static and would otherwise carry timing over from an earlier test. timedPracticeSet
 * loads an English single-choice set through the activity's CrazyQaView, answers each question
 * correctly, collects the first one, and then moves the main looper clock past 180 seconds to
 * reach the award dialog. subItemChoiceKeptOnRebind feeds in a fill-in question with two sub-items
 * and checks that a chosen option comes back when a reused row view is bound again. option() turns
 * an answer letter into its option view id.
 */
package com.brivovel.tiwang.crazyqa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.ShellTestSupport;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.crazyqa.dao.CrazyCollectDao;
import com.brivovel.tiwang.crazyqa.logic.QaTimeUtil;
import com.brivovel.tiwang.crazyqa.model.OtherQuestionInfo;
import com.brivovel.tiwang.crazyqa.model.QuestionInfoResult;
import com.brivovel.tiwang.crazyqa.model.course.CQCourseInfo;
import com.brivovel.tiwang.crazyqa.view.CrazyQaView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CrazyQaActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
        QaTimeUtil.timeList.clear();
        CrazyQaActivity.elapsedSeconds = 0;
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /**
     * Single choice in 英语: a group of three is answered, explained and one collected; the next group
     * follows; after 180 s the practice task pays its exp.
     */
    @Test
    public void timedPracticeSet() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrazyQaActivity.class);
        intent.putExtra(CrazyQaActivity.KEY_QATYPE, "dan_xuan");
        intent.putExtra(CrazyQaActivity.KEY_COURSE, new CQCourseInfo("yingyu", "英语"));
        CrazyQaActivity screen = Robolectric.buildActivity(CrazyQaActivity.class, intent).setup().get();
        CrazyQaView qa = screen.qaView;
        // The first group is loaded from the backend asynchronously, so the test polls until a
        // current question exists.
        UserTestSupport.waitFor(() -> qa.getCurQuestionInfo() != null);
        // The countdown starts at the full 180 seconds.
        assertEquals("180秒后可获得经验值+50", screen.expLeftTimeText.getText().toString());
        assertEquals(3, qa.getQuestionInfos().size());

        for (int i = 0; i < 3; i++) {
            OtherQuestionInfo question = qa.getCurQuestionInfo();
            // Clicking the option named by getRightAnswer makes every submission correct.
            qa.findViewById(option(question.getRightAnswer())).performClick();
            qa.findViewById(R.id.btn_submit_qa).performClick();
            // After submitting, the explanation panel shows and repeats the right answer letter.
            assertEquals(View.VISIBLE, qa.findViewById(R.id.rl_exception).getVisibility());
            assertEquals(question.getRightAnswer(), ((TextView) qa.findViewById(R.id.tv_rightans)).getText().toString());
            if (i == 0) {
                screen.collectButton.performClick();
                assertEquals("已收藏", screen.collectButton.getText().toString());
                // The dao stores the collected question under its numeric id turned into a string.
                assertTrue(CrazyCollectDao.getInstance(screen).isCollected(question.getId() + ""));
            }
            qa.findViewById(R.id.btn_next_qa).performClick();
            // 100 ms of main looper time lets the delayed switch to the next question run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Once all three are done, the next group is fetched; the backend's data gives one
        // question, with id 2004.
        UserTestSupport.waitFor(() -> qa.getQuestionInfos().size() == 1);
        assertEquals(2004, qa.getCurQuestionInfo().getId());

        // The paused main looper's clock moves 181 s, one second past the 180 s threshold, with no
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        // the award is told in a dialog, and the next set starts loading behind it
        UserTestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && ShellTestSupport.texts(d).contains("恭喜完成")));
    }

    /** A sub-item's chosen option shows again when its row, scrolled off and back, is bound anew. */
    @Test
    public void subItemChoiceKeptOnRebind() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrazyQaActivity.class);
        intent.putExtra(CrazyQaActivity.KEY_QATYPE, "tian_kong");
        intent.putExtra(CrazyQaActivity.KEY_COURSE, new CQCourseInfo("yingyu", "英语"));
        CrazyQaActivity screen = Robolectric.buildActivity(CrazyQaActivity.class, intent).setup().get();
        // Gson's lenient parsing accepts the single-quoted JSON: one question, 9001, with two
        // sub-items, each with options A and B.
        QuestionInfoResult<OtherQuestionInfo> reading = new Gson().fromJson("{questionType:'tian_kong',list:[{id:9001,"
                + "question:'短文',list:[{question:'一',answerA:'甲',answerB:'乙'},{question:'二',answerA:'丙',answerB:'丁'}]}]}",
                new TypeToken<QuestionInfoResult<OtherQuestionInfo>>() {
                }.getType());
        // The data is handed to the view directly, replacing whatever set the activity loaded.
        screen.qaView.setQuestionData(screen, reading, new CrazyQaCallback(screen));
        ListView rows = screen.qaView.findViewById(R.id.lv_other);
        // Passing null makes the adapter inflate a fresh row for sub-item 0, where B is then
        // chosen.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.rl_answer_b).performClick();

        // The same row view is bound to sub-item 1, as scrolling reuses rows, and B must show
        // unselected there because that sub-item has no choice.
        rows.getAdapter().getView(1, row, rows);
        assertEquals(R.drawable.shape_crazy_answer, shadowOf(row.findViewById(R.id.rl_answer_b).getBackground()).getCreatedFromResId());
        // Binding sub-item 0 into the row again must bring back the selected look, so the choice
        // is kept per sub-item and not only in the view.
        rows.getAdapter().getView(0, row, rows);
        assertEquals(R.drawable.shape_crazy_otheranswer_select, shadowOf(row.findViewById(R.id.rl_answer_b).getBackground()).getCreatedFromResId());
    }

    /**
     * Any answer other than A, B or C falls to option D.
     */
    private static int option(String answer) {
        switch (answer) {
            case "A":
                return R.id.rl_answer_a;
            case "B":
                return R.id.rl_answer_b;
            case "C":
                return R.id.rl_answer_c;
            default:
                return R.id.rl_answer_d;
        }
    }
}
