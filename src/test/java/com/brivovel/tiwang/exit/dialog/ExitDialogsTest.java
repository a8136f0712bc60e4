package com.brivovel.tiwang.exit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brivovel.tiwang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogsTest {

    @Test
    public void plainExitDialogConfirmsTheExitOnItsSecondButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder calls = new StringBuilder();
        Dialog dialog = ExitDialogs.showExitDialog(activity, null, new ExitDialogs.ExitDialogListener() {
            @Override
            public void onConfirm() {
                calls.append("confirm");
            }

            @Override
            public void onCancel() {
                calls.append("cancel");
            }
        });
        assertEquals(activity.getString(R.string.oa_exist), ((TextView) dialog.findViewById(R.id.tv_exist)).getText().toString());
        TextView ok = dialog.findViewById(R.id.commondialog_ok);
        TextView cancel = dialog.findViewById(R.id.commondialog_cancel);
        assertEquals("返回", ok.getText().toString());
        assertEquals("确定", cancel.getText().toString());

        cancel.performClick();
        assertEquals("cancel", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
