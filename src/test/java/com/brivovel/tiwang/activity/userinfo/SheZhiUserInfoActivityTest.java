package com.brivovel.tiwang.activity.userinfo;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.model.userinfo.UserInfo;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class SheZhiUserInfoActivityTest {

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

    /** Changing the sex in the settings is saved on the backend and shown on the page. */
    @Test
    public void sexChangeIsSaved() throws Exception {
        SheZhiUserInfoActivity screen = Robolectric.buildActivity(SheZhiUserInfoActivity.class).setup().get();
        screen.findViewById(R.id.rl_update_sex).performClick();
        UserTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.radio_woman) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radio_woman)).setChecked(true);
        dialog.findViewById(R.id.btn_submit).performClick();

        UserTestSupport.waitFor(() -> !dialog.isShowing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, BackendServer.store().user(me.getUuid()).sex);
        assertEquals("女", ((TextView) screen.findViewById(R.id.tv_mysex)).getText().toString());
    }
}
