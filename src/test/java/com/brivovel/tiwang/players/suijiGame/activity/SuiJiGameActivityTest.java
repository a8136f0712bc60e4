/*
 * Runs SuiJiGameActivity under Robolectric against the UserTestSupport backend with a registered
 * user; the static SuiJiGameActivity.submitCount counts reports and is reset in setUp so each test
 * starts from zero. answerAll opens the quiz, waits for its questions and picks option A once per
 * question, idling the main looper for a second after each pick. With the count at 8, finishing
 * the quiz shows a BCaptchaDialog instead of the report; pressing its number keys in the captcha's
 * own digit order then opens the report and resets the count to 0. The last test checks that a
 * relayout leaves the captcha text unchanged.
 */
package com.brivovel.tiwang.players.suijiGame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.AnsReportActivity;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.ui.dialog.CaptchaDialogs;
import com.lanrivel.pub.ui.widget.CaptchaView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The random quiz draws its questions from the backend stand-in; once all are answered the report
 * opens, after eight reports in a row only behind the captcha.
 */
@RunWith(RobolectricTestRunner.class)
public class SuiJiGameActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
        SuiJiGameActivity.submitCount = 0;
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    @Test
    public void answeredQuizOpensTheReport() throws Exception {
        SuiJiGameActivity activity = answerAll();

        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnsReportActivity.class.getName(), report.getComponent().getClassName());
        // The report receives every question the backend served, five here.
        assertEquals(5, ((List<?>) report.getSerializableExtra("key_question_list")).size());
        // Opening the report also finishes the quiz screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ninthReportInARowNeedsTheCaptcha() throws Exception {
        SuiJiGameActivity.submitCount = 8;
        SuiJiGameActivity activity = answerAll();
        // No report is started yet; the captcha stands in its way.
        assertNull(shadowOf(activity).getNextStartedActivity());

        CaptchaDialogs.BCaptchaDialog captcha = (CaptchaDialogs.BCaptchaDialog) ShadowDialog.getLatestDialog();
        // keys[n] is the key for digit n, so a digit indexes its own key.
        int[] keys = {R.id.tv_answer_num0, R.id.tv_answer_num1, R.id.tv_answer_num2, R.id.tv_answer_num3,
                R.id.tv_answer_num4, R.id.tv_answer_num5, R.id.tv_answer_num6, R.id.tv_answer_num7,
                R.id.tv_answer_num8, R.id.tv_answer_num9};
        CaptchaView picture = captcha.findViewById(R.id.captcha_view);
        // Keys are pressed in the captcha's digit order; a list of 3, 0, 7 would click num3, num0
        // and then num7.
        for (int number : picture.getCaptchaNumberList()) {
            captcha.findViewById(keys[number]).performClick();
        }

        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnsReportActivity.class.getName(), report.getComponent().getClassName());
        // Passing the captcha sets the counter back to zero.
        assertEquals(0, SuiJiGameActivity.submitCount);
    }

    /** A relayout, as when the keyboard opens, keeps the captcha the user is reading. */
    @Test
    public void captchaKeepsItsCodeOnRelayout() {
        SuiJiGameActivity activity = Robolectric.buildActivity(SuiJiGameActivity.class).setup().get();
        CaptchaDialogs.BCaptchaDialog captcha = CaptchaDialogs.showCaptchaDialog(activity, null);
        CaptchaView picture = captcha.findViewById(R.id.captcha_view);
        // Idling first lets the first code be drawn before it is read.
        ShadowLooper.idleMainLooper();
        String code = picture.getCaptchaText();
        // A new layout pass must not draw a new code.
        picture.requestLayout();
        ShadowLooper.idleMainLooper();
        assertEquals(code, picture.getCaptchaText());
    }

    /** Opens the quiz as the games tab does and picks A for every question. */
    private static SuiJiGameActivity answerAll() throws Exception {
        SuiJiGameActivity activity = Robolectric.buildActivity(SuiJiGameActivity.class).setup().get();
        UserTestSupport.waitFor(() -> activity.qaView.getQuestionInfos() != null);
        // The loop runs once per loaded question, each time on the option A view.
        int count = activity.qaView.getQuestionInfos().size();
        for (int i = 0; i < count; i++) {
            activity.findViewById(R.id.rl_answer_a).performClick();
            // One second of main looper time lets the move to the next question run before the
            // next click.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return activity;
    }
}
