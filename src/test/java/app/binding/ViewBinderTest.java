/*
 * Checks under Robolectric that ViewBinder.bind stops with a NullPointerException when a @BindView
 * id is absent from the inflated layout. It also checks that the message names the id's resource
 * entry, so the broken field can be found.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewBinderTest {

    /** Names a view that the layout does not hold. */
    public static class MissingViewActivity extends Activity {
        @BindView(R.id.check_isagain)
        View checkBox;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.base_dialog_myalalert);
        }
    }

    @Test
    public void aViewMissingFromTheLayoutFailsTheBinding() {
        // setup drives the activity through create, start and resume, so setContentView has run
        // before binding.
        MissingViewActivity activity = Robolectric.buildActivity(MissingViewActivity.class).setup().get();
        NullPointerException e = assertThrows(NullPointerException.class, () -> ViewBinder.bind(activity));
        // The message only has to contain the entry name; its exact wording is not fixed.
        assertEquals(true, e.getMessage().contains("check_isagain"));
    }
}
