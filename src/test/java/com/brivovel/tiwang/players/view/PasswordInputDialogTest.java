/*
 * Drives the password dialog directly on a bare activity. The entered text is trimmed and handed
 * to the listener. A wrong entry raises a static counter and keeps the dialog open, while the
 * right entry resets the counter and closes the dialog. savedPassword and the wrong count are
 * static and shared by both tests, so the second test sets savedPassword itself and sets it back
 * to empty afterwards.
 */
package com.brivovel.tiwang.players.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

        // The spaces around 1234 are removed before the listener sees the value.
        assertEquals("1234", entered[0]);
        // The entry is counted as wrong, and the dialog stays open.
        assertEquals(1, PasswordInputDialog.getWrongCount());
        assertTrue(dialog.isShowing());
    }

    /** A slip followed by the right password leaves no count, so a later slip does not wipe the user. */
    @Test
    public void theRightPasswordClearsTheWrongCount() {
        PasswordInputDialog.savedPassword = "2580";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null listener is used because this test only checks the count and whether the dialog
        // is showing.
        new PasswordInputDialog(activity, null).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_password);

        input.setText("1111");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The same field is reused, so the second confirm sends the right value.
        input.setText("2580");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // This puts the static back before the asserts run, so the value does not carry over into
        // other tests.
        PasswordInputDialog.savedPassword = "";

        assertEquals(0, PasswordInputDialog.getWrongCount());
        assertFalse(dialog.isShowing());
    }
}
