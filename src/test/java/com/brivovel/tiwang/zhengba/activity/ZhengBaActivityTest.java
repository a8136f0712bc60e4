/*
 * Tests a question round of ZhengBaActivity against a test backend and holds the helpers that
 * ZBRecordTabActivityTest reuses. chooseUnit fills the cache with mode, stage, term, course and
 * the first unit the backend lists. start opens the screen for mathematics and waits until a
 * question is shown. play answers every question at a given pace, the first one wrong. Setup runs
 * backend, user, unit and then the WeChat binding, in that order.
 */
package com.brivovel.tiwang.zhengba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.AnsReportActivity;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.circle.activity.CircleTestSupport;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.zhengba.model.AnswerInfos;
import com.brivovel.tiwang.zhengba.model.UnitInfoList;
import com.brivovel.tiwang.zhengba.model.ZBQaTime;
import com.brivovel.tiwang.zhengba.model.ZBSubject;
import com.brivovel.tiwang.zhengba.view.ZhengBaQAView;
import com.google.gson.Gson;
import com.lanrivel.pub.ui.widget.CaptchaView;

import java.time.Duration;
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
public class ZhengBaActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserInfo me = UserTestSupport.registerUser();
        chooseUnit();
        // a bound account: only its rounds are counted
        CircleTestSupport.bindWeChat(me);
    }

    /** Study mode, grade 9 term 1, mathematics and the stand-in's first unit of it, as ZhengBaSetActivity leaves them. */
    static void chooseUnit() throws Exception {
        // The screen's last answer time and the cache's recorded rounds are static and survive
        // from earlier tests in the same process, so they are cleared first.
        ZhengBaActivity.lastAnswerTime = 0;
        ZhengBaCache.qaTimeList.clear();
        ZhengBaCache.put(ZhengBaCache.MODE_KEY, ZhengBaCache.MODE_STUDY);
        ZhengBaCache.saveStage(ZhengBaCache.STAGE_MIDDLE);
        ZhengBaCache.saveSemester(1);
        ZhengBaCache.saveCourse("shuxue");
        final UnitInfoList[] units = new UnitInfoList[1];
        // Asks the backend for the course's units for the cached grade and term 1; the callback
        // helper turns a failed request into an AssertionError.
        ServerUtil.reqUnitList("shuxue", ZhengBaCache.getGrade(), 1, callback(r -> units[0] = r));
        UserTestSupport.waitFor(() -> units[0] != null);
        // The first listed unit becomes the chosen one; an empty list would throw here.
        ZhengBaCache.saveUnitId(units[0].getUnitInfoList().get(0).getCategoryId());
        ZhengBaCache.saveUnitName(units[0].getUnitInfoList().get(0).getPoint());
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** A study round of the unit at 2 s a question: one answered wrong; the result is posted and the report opens. */
    @Test
    public void playsRoundAndPostsAnswers() throws Exception {
        ZhengBaActivity screen = start();
        // 2100 ms per question is just above the 2 s per question that the captcha test's javadoc
        // gives as the limit for a counted round.
        play(screen, 2100);

        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnsReportActivity.class.getName(), report.getComponent().getClassName());
        // 9 serves only as the default for a missing extra, so a report intent without the result
        // type fails this check.
        assertEquals(AnsReportActivity.RESULT_TYPE_NORMAL, report.getIntExtra(AnsReportActivity.EXTRA_POST_RESULT_TYPE, 9));
        assertEquals(4, ((List<?>) report.getSerializableExtra(AnsReportActivity.EXTRA_QUESTION_LIST)).size());

        // The post counts as done once the loading dialog has closed; only then is the backend's
        // answer summary fetched.
        UserTestSupport.waitFor(() -> !screen.loadingDialog.isShowing());
        final AnswerInfos[] infos = new AnswerInfos[1];
        ServerUtil.reqUserAnswerInfos(callback(r -> infos[0] = r));
        UserTestSupport.waitFor(() -> infos[0] != null);
        assertEquals(3, infos[0].getTotalCount());
        assertEquals(1, infos[0].getErrorCount());
    }

    /**
     * After more than ten rounds without one, the round ends with the captcha; the right digits open
     * the report. A round answered under 2 s a question is not counted.
     */
    @Test
    public void captchaBeforeTheReport() throws Exception {
        // Puts eleven entries with index i and zero times into the cache's round list, more than
        // the ten rounds the javadoc names.
        for (int i = 0; i < 11; i++) {
            ZhengBaCache.qaTimeList.add(new ZBQaTime(i, 0L, 0L));
        }
        ZhengBaActivity screen = start();
        // Pace 0 keeps the round under 2 s a question.
        play(screen, 0);
        // No report is expected to start before the captcha is solved.
        assertNull(shadowOf(screen).getNextStartedActivity());

        Dialog captcha = ShadowDialog.getLatestDialog();
        assertNotNull(captcha);
        CaptchaView view = captcha.findViewById(R.id.captcha_view);
        // Clicks the keys for the digits the captcha view holds, in their order.
        for (int digit : view.getCaptchaNumberList()) {
            captcha.findViewById(digitId(digit)).performClick();
        }
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnsReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(AnsReportActivity.RESULT_TYPE_FAST_PRACTICE, report.getIntExtra(AnsReportActivity.EXTRA_POST_RESULT_TYPE, 9));
    }

    static ZhengBaActivity start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhengBaActivity.class);
        // Gson parses the course from a JSON literal with unquoted keys and single quotes, which
        // its lenient reader accepts.
        intent.putExtra(ZhengBaActivity.EXTRA_COURSE, new Gson().fromJson("{course:'shuxue',courseCn:'数学'}", ZBSubject.class));
        ZhengBaActivity screen = Robolectric.buildActivity(ZhengBaActivity.class, intent).setup().get();
        ZhengBaQAView qa = screen.findViewById(R.id.qa_view);
        // Questions load asynchronously; start returns only once the first question is shown.
        UserTestSupport.waitFor(() -> qa.getCurQuestionInfo() != null);
        return screen;
    }

    /** Answers every question, the first one wrong, taking paceMillis for each. */
    static void play(ZhengBaActivity screen, long paceMillis) throws Exception {
        ZhengBaQAView qa = screen.findViewById(R.id.qa_view);
        // The count is read once before the loop; the index label is then checked before each
        // answer, so for example the second of four questions reads 第2/4题.
        int count = qa.getQuestionInfos().size();
        for (int i = 0; i < count; i++) {
            assertEquals("第" + (i + 1) + "/" + count + "题", ((TextView) qa.findViewById(R.id.tv_qa_index)).getText().toString());
            String right = qa.getCurQuestionInfo().getRightAnswer();
            // On the first question it picks B when the right answer is A and A otherwise, so that
            // answer is always wrong; every later question gets the right answer.
            String pick = i > 0 ? right : "A".equals(right) ? "B" : "A";
            // Real wall-clock time passes here, while the idle below moves only the main looper's
            // clock.
            Thread.sleep(paceMillis);
            qa.findViewById(optionId(pick)).performClick();
            // Idles the main looper one second of its clock so that work posted after the click
            // runs, including showing the next question that the next pass checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Any value other than A, B or C maps to the D row.
     */
    private static int optionId(String option) {
        switch (option) {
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

    /**
     * Maps a digit from 0 to 9 to its key; any other value throws ArrayIndexOutOfBoundsException.
     */
    private static int digitId(int digit) {
        int[] ids = {R.id.tv_answer_num0, R.id.tv_answer_num1, R.id.tv_answer_num2, R.id.tv_answer_num3,
                R.id.tv_answer_num4, R.id.tv_answer_num5, R.id.tv_answer_num6, R.id.tv_answer_num7,
                R.id.tv_answer_num8, R.id.tv_answer_num9};
        return ids[digit];
    }

    /**
     * Lets a caller pass a lambda where ResponseCallback would need an anonymous class with two
     * methods.
     */
    interface Result<T> {
        void set(T result);
    }

    /**
     * Wraps a Result as a ResponseCallback: success hands the response to the Result, and failure
     * throws an AssertionError carrying the code and message.
     */
    private static <T> ResponseCallback<T> callback(Result<T> result) {
        return new ResponseCallback<T>() {
            @Override
            public void onSuccess(T response) {
                result.set(response);
            }

            @Override
            public void onFailed(String code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
    }
}
