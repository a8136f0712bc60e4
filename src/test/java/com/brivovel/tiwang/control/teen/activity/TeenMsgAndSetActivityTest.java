package com.brivovel.tiwang.control.teen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.teen.limit.TeenCacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeenMsgAndSetActivityTest {

    @Before
    public void setUp() {
        // the settings are kept in memory too; an earlier test may have left teen mode on
        TeenCacheUtil.saveTeenMsg(null);
    }

    /** Opening teen mode with a password keeps it on; closing needs that password. */
    @Test
    public void openThenCloseWithPassword() {
        TeenMsgAndSetActivity screen = Robolectric.buildActivity(TeenMsgAndSetActivity.class).setup().get();
        TextView state = screen.findViewById(R.id.tv_teen_state);
        assertEquals("未开启", state.getText().toString());

        screen.findViewById(R.id.btn_open_teen).performClick();
        Dialog open = ShadowDialog.getLatestDialog();
        ((EditText) open.findViewById(R.id.edt_password1)).setText("1234");
        ((EditText) open.findViewById(R.id.edt_password2)).setText("1234");
        ((EditText) open.findViewById(R.id.edt_enddays)).setText("7");
        open.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(TeenCacheUtil.isTeenOpened());
        assertEquals("已开启", state.getText().toString());

        screen.findViewById(R.id.btn_close_teen).performClick();
        Dialog validate = ShadowDialog.getLatestDialog();
        ((EditText) validate.findViewById(R.id.edt_password1)).setText("9999");
        validate.findViewById(R.id.btn_submit).performClick();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(TeenCacheUtil.isTeenOpened());

        ((EditText) validate.findViewById(R.id.edt_password1)).setText("1234");
        validate.findViewById(R.id.btn_submit).performClick();
        assertFalse(TeenCacheUtil.isTeenOpened());
        assertEquals("未开启", state.getText().toString());
    }
}
