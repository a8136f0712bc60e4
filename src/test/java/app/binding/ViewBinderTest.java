package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewBinderTest {

    /** Binds the views of the alert dialog layout the way the app's screens bind theirs. */
    public static class AlertLayoutActivity extends Activity {
        @BindView(R.id.tv_detail)
        TextView detailView;
        @BindView(R.id.btn_submit)
        Button submitButton;
        final List<Integer> clicked = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.base_dialog_myalalert);
            ViewBinder.bind(this);
        }

        @OnClick({R.id.btn_submit, R.id.btn_cancel})
        void onButton(View view) {
            clicked.add(view.getId());
        }
    }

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
    public void bindsFieldsAndRoutesClicksToTheAnnotatedMethod() {
        AlertLayoutActivity activity = Robolectric.buildActivity(AlertLayoutActivity.class).setup().get();
        assertSame(activity.findViewById(R.id.tv_detail), activity.detailView);
        assertSame(activity.findViewById(R.id.btn_submit), activity.submitButton);

        activity.submitButton.performClick();
        activity.findViewById(R.id.btn_cancel).performClick();
        assertEquals(Arrays.asList(R.id.btn_submit, R.id.btn_cancel), activity.clicked);
    }

    @Test
    public void aViewMissingFromTheLayoutFailsTheBinding() {
        MissingViewActivity activity = Robolectric.buildActivity(MissingViewActivity.class).setup().get();
        NullPointerException e = assertThrows(NullPointerException.class, () -> ViewBinder.bind(activity));
        assertEquals(true, e.getMessage().contains("check_isagain"));
    }
}
