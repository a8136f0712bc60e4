/*
 * Robolectric tests of the about screen for a registered user on a local backend that is started
 * and stopped around each test. One test checks the displayed id code and that the privacy contact
 * row opens a dialog mentioning privacy with its submit button hidden. The other agrees to privacy
 * first, taps the feedback-group row, confirms the dialog and expects an intent whose URI starts
 * with the QQ group-link prefix.
 */
package com.brivovel.tiwang.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.privacy.dialog.PrivacyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Kept to compare the shown id code with the registered account's.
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

    /** The about page shows the account's number id, and the privacy contact opens its dialog. */
    @Test
    public void showsIdAndPrivacyContact() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The id code is already shown after setup, so no waiting is needed, unlike the screens
        // that load from the backend.
        assertEquals(me.getIdCode(), ((TextView) screen.findViewById(R.id.tv_idcode)).getText().toString());

        screen.findViewById(R.id.rl_privacy_report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView detail = dialog.findViewById(R.id.tv_detail);
        assertTrue(detail.getText().toString().contains("隐私"));
        // The privacy dialog only informs, so its submit button is gone and the test does not try
        // to confirm it.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_submit).getVisibility());
    }

    /** With privacy agreed, the feedback group row asks first and then opens QQ on the group. */
    @Test
    public void joinFeedbackGroup() {
        // Agreement is set before the screen is built, so tapping the row reaches the confirm
        // dialog instead of any privacy prompt.
        PrivacyUtil.setPrivacyAgreed(true);
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        screen.findViewById(R.id.rl_fankui_qqgroup).performClick();
        // Confirming the latest dialog is what starts the external intent, and nothing is started
        // before it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        Intent qq = shadowOf(screen).getNextStartedActivity();
        // Only the URI prefix is checked, so the group key that follows does not matter to the
        // test.
        assertTrue(qq.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?"));
    }
}
