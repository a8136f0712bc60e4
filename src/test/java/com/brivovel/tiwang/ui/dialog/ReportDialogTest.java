/*
 * Drives the report dialog on a bare Robolectric activity, against a test backend that
 * UserTestSupport starts before each test and stops after it, with a freshly registered user. The
 * test submits once with nothing chosen and once with an option clicked and a text typed. It then
 * checks the toast, the callback's result, the dialog's state and the report stored in the
 * backend.
 */
package com.brivovel.tiwang.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.model.userinfo.UserInfo;

import backend.AccountApi;
import backend.BackendServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {

    /**
     * The registered user; the stored report's userId is compared with its uuid.
     */
    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        me = UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** A report needs a reason; with an option and a text it reaches the backend and closes. */
    @Test
    public void reportChatMessage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element array so the lambda can record the callback's result; null means the
        // callback has not run yet, which is the condition waitFor polls on.
        final Boolean[] reported = new Boolean[1];
        Dialog dialog = ReportDialog.showReportDialog(activity, "chat-42", ReportDialog.TYPE_CHAT, result -> reported[0] = result);

        // With no option chosen and the text empty, the test expects submit to show only the
        // asking toast.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择一个或输入举报理由", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.rl_guanggao).performClick();
        ((EditText) dialog.findViewById(R.id.edt_other_reason)).setText("刷屏");
        // The test expects this report's reason to be the clicked option's text and the typed text
        // joined by a full-width comma, as asserted below.
        dialog.findViewById(R.id.btn_submit).performClick();
        UserTestSupport.waitFor(() -> reported[0] != null);

        assertTrue(reported[0]);
        assertFalse(dialog.isShowing());
        // The backend's store is read directly rather than through the app; get(0) relies on this
        // being the first report the store holds.
        List<Map<String, String>> reports = BackendServer.store().area(AccountApi.Accounts.class).reports;
        assertEquals("chat-42", reports.get(0).get("target"));
        assertEquals("广告，刷屏", reports.get(0).get("reason"));
        assertEquals(me.getUuid(), reports.get(0).get("userId"));
    }
}
