/*
 * Tests the round-end answer report against a local backend under Robolectric. playedRound fetches
 * the backend's term questions and marks a chosen number of them wrong. reportIntent wraps that
 * round into the intent the report screen is built from. setUp starts the backend, registers a
 * user and clears the report's static submittedTimes before each test. tearDown switches ads back
 * off and stops the backend. Each test stores the answering mode in ZhengBaCache before building
 * the screen, and that mode decides whether the round earns exp at all.
 */
package com.brivovel.tiwang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.ad.AdTestSupport;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.modelocal.level.ExpTaskType;
import com.brivovel.tiwang.modelocal.qa.DetailActivityQA;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.zhengba.model.QuestionInfo;
import com.brivovel.tiwang.zhengba.model.QuestionInfoList;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AnsReportActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
        // submittedTimes is static, so clearing it keeps a report submitted in an earlier test
        // from affecting this one.
        AnsReportActivity.submittedTimes = null;
    }

    @After
    public void tearDown() throws Exception {
        // ads are a start setting that outlives the test: back to none for the next ones
        AdTestSupport.applyStart(RuntimeEnvironment.getApplication(), false);
        UserTestSupport.stopBackend();
    }

    /** An experience round of four right answers earns exp; a watched video doubles it; "继续" closes the report. */
    @Test
    public void experienceRoundDoubledByVideoThenContinue() throws Exception {
        // The mode is stored before buildActivity because setup() runs the whole creation
        // lifecycle at once.
        ZhengBaCache.put(ZhengBaCache.MODE_KEY, ZhengBaCache.MODE_EXPERIENCE);
        AnsReportActivity report = Robolectric.buildActivity(AnsReportActivity.class, reportIntent(playedRound(0))).setup().get();
        // Ads and the video ad manager are switched on only after the screen is built; tearDown
        // undoes the ad setting for later tests.
        AdTestSupport.turnAdsOn(report);
        VideoAdManager.getInstance().init();
        assertEquals("题王争霸赛答题报告", ((TextView) report.findViewById(R.id.tv_title)).getText().toString());
        // playedRound(0) answers every question right, so all four questions the backend returns
        // count as right.
        assertEquals("答对题数：4题", ((TextView) report.findViewById(R.id.tv_right_count)).getText().toString());
        // The grid holds one cell per question of the round, right or wrong.
        assertEquals(4, ((android.widget.GridView) report.findViewById(R.id.gv_questions)).getAdapter().getCount());

        // The reward arrives asynchronously, so this waits for both the exp value and the double
        // button before reading them.
        UserTestSupport.waitFor(() -> report.rewardExp > 0 && report.btnDouble.getVisibility() == View.VISIBLE);
        int earned = report.rewardExp;
        // With four right answers the added-exp text reads 4.
        assertEquals("4", report.tvAddExp.getText().toString());
        int exp = UserInfoHelper.getUserInfo().getAllExp();

        report.btnDouble.performClick();
        // Six seconds of virtual main-looper time let the video ad flow run to its reward dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(ShellTestSupport.texts(ShadowDialog.getLatestDialog()).contains("已成功添加翻倍领取的" + earned + "经验值"));
        // The double adds exactly the earned amount once more to the user's total.
        assertEquals(exp + earned, UserInfoHelper.getUserInfo().getAllExp());
        // The button is hidden afterwards, so the doubled reward cannot be claimed a second time.
        assertEquals(View.INVISIBLE, report.btnDouble.getVisibility());

        report.findViewById(R.id.btn_jixu).performClick();
        assertTrue(report.isFinishing());
    }

    /** In study mode the round earns no exp and the double button stays hidden. */
    @Test
    public void studyRoundEarnsNoExp() throws Exception {
        ZhengBaCache.put(ZhengBaCache.MODE_KEY, ZhengBaCache.MODE_STUDY);
        // One wrong answer here; the round still has four questions.
        AnsReportActivity report = Robolectric.buildActivity(AnsReportActivity.class, reportIntent(playedRound(1))).setup().get();
        assertEquals("当前使用的是学习模式，不添加经验", report.tvError.getText().toString());
        assertEquals(View.GONE, report.findViewById(R.id.rl_addexp).getVisibility());
        // Any state other than VISIBLE passes, so GONE and INVISIBLE are both accepted.
        assertTrue(report.btnDouble.getVisibility() != View.VISIBLE);
    }

    /** The report's intent as ZhengBaActivity builds it after a round. */
    static Intent reportIntent(List<DetailActivityQA> round) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnsReportActivity.class);
        // The list goes in as a Serializable extra; playedRound always returns an ArrayList.
        intent.putExtra(AnsReportActivity.EXTRA_QUESTION_LIST, (Serializable) round);
        intent.putExtra(AnsReportActivity.EXTRA_EXP_TASK_TYPE, ExpTaskType.test_tiwang.getKey());
        intent.putExtra(AnsReportActivity.EXTRA_POST_RESULT_TYPE, AnsReportActivity.RESULT_TYPE_NORMAL);
        // The time extra is the current clock, read when the intent is built.
        intent.putExtra(AnsReportActivity.EXTRA_TIME, System.currentTimeMillis());
        return intent;
    }

    /** The stand-in's mathematics questions of the term, the first `wrong` of them answered wrong. */
    static List<DetailActivityQA> playedRound(int wrong) throws Exception {
        // The one-element array lets the anonymous callback hand its result out to this method.
        final QuestionInfoList[] got = new QuestionInfoList[1];
        ServerUtil.reqTWTermQuestionList("shuxue", new ResponseCallback<QuestionInfoList>() {
            @Override
            public void onSuccess(QuestionInfoList result) {
                got[0] = result;
            }

            @Override
            public void onFailed(String code, String msg) {
                // A failed request throws from inside the callback instead of leaving the wait to
                // run on.
                throw new AssertionError(code + " " + msg);
            }
        });
        UserTestSupport.waitFor(() -> got[0] != null);
        List<DetailActivityQA> round = new ArrayList<>();
        for (QuestionInfo q : got[0].getQuestionInfoList()) {
            // The first `wrong` questions get a wrong answer: "B" when the right one is "A",
            // otherwise "A". For wrong = 1, only the first question is wrong and every later one
            // copies its right answer.
            q.myAnswer = round.size() >= wrong ? q.getRightAnswer() : "A".equals(q.getRightAnswer()) ? "B" : "A";
            // Course fields are set on each question before it is converted to a DetailActivityQA.
            q.courseEn = "shuxue";
            q.courseCn = "数学";
            round.add(q.getDetailActivityQa());
        }
        return round;
    }
}
