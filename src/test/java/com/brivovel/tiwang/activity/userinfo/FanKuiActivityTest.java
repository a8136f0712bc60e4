/*
 * Drives the feedback screen under Robolectric against a backend that every test starts and stops.
 * setUp registers a user, and the test types into both fields and submits. It then reads the
 * backend's store directly to see what arrived.
 */
package com.brivovel.tiwang.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brivovel.tiwang.R;

import backend.BackendServer;
import backend.StartApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FanKuiActivityTest {

    @Before
    public void setUp() throws Exception {
        // The backend is started first and the user is registered only afterwards. tearDown stops
        // it again even when the test fails.
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** A filled-in feedback reaches the backend, and the screen thanks and closes. */
    @Test
    public void feedbackIsSent() throws Exception {
        FanKuiActivity screen = Robolectric.buildActivity(FanKuiActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_contact)).setText("qq 12345");
        ((EditText) screen.findViewById(R.id.et_description)).setText("第3题答案有误");
        screen.findViewById(R.id.btn_submit).performClick();

        // Submission does not finish on the spot, so the test polls until the activity is
        // finishing before it reads the latest toast.
        UserTestSupport.waitFor(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Takes the first stored feedback entry of the Settings area and checks that its
        // description field carries the typed text.
        assertTrue(BackendServer.store().area(StartApi.Settings.class).feedback.get(0).get("description").getAsString().contains("第3题答案有误"));
    }
}
