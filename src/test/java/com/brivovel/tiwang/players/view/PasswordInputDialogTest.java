package com.brivovel.tiwang.players.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.brivovel.tiwang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordInputDialogTest {

    @Test
    public void aWrongPasswordIsCountedAndTheGateStaysClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] entered = new String[1];
        PasswordInputDialog gate = new PasswordInputDialog(activity, input -> entered[0] = input);
        gate.show();
        Dialog dialog = ShadowDialog.getLatestDialog();

        ((EditText) dialog.findViewById(R.id.et_password)).setText(" 1234 ");
        dialog.findViewById(R.id.btn_confirm).performClick();

        assertEquals("1234", entered[0]);
        assertEquals(1, PasswordInputDialog.getWrongCount());
        assertTrue(dialog.isShowing());
    }
}
