/*
 * Robolectric tests of the base screen class MyParentActivity, using a small subclass that names
 * the feedback layout. They check that annotated views are bound and that a screen is on the
 * shared activityStack only between creation and destruction. They also check that toggling the
 * night setting adds and removes one view on the window's decor view. A last test checks that a
 * screen naming no layout is closed with a notice.
 */
package com.brivovel.tiwang.activity.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.EditText;

import app.binding.BindView;
import app.utils.device.AlertPreferenceUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.players.base.PlayersListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A plain Application replaces the app's own application class, so none of the app's startup code
 * runs for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyParentActivityTest {

    /** A screen on the feedback layout, built the way the app's screens are. */
    public static class FeedbackLayoutScreen extends MyParentActivity {
        /**
         * Filled in by the base class during creation, which is why the test can assert it is
         * non-null right after setup.
         */
        @BindView(R.id.et_description)
        EditText descriptionEdit;

        /**
         * The base class inflates whatever layout id this returns, so the bound field must exist
         * in act_fankui.
         */
        @Override
        protected int getLayoutId() {
            return R.layout.act_fankui;
        }
    }

    @Test
    public void screenBindsItsLayoutAndIsListedWhileOpen() {
        ActivityController<FeedbackLayoutScreen> controller = Robolectric.buildActivity(FeedbackLayoutScreen.class).setup();
        FeedbackLayoutScreen screen = controller.get();

        assertNotNull(screen.descriptionEdit);
        // activityStack is static and shared by every screen, so the test only asserts membership,
        // not size or order.
        assertTrue(MyParentActivity.activityStack.contains(screen));
        screen.showMessage("未填写意见或建议信息");
        assertEquals("未填写意见或建议信息", ShadowToast.getTextOfLatestToast());

        // The screen must go through the full lifecycle down to destroy before it leaves the
        // stack.
        controller.pause().stop().destroy();
        assertFalse(MyParentActivity.activityStack.contains(screen));
    }

    @Test
    public void nightMaskFollowsTheSetting() {
        FeedbackLayoutScreen screen = Robolectric.buildActivity(FeedbackLayoutScreen.class).setup().get();
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        // The day-mode child count is the baseline, and the night mask is expected to add exactly
        // one child on top of it.
        int dayChildren = decor.getChildCount();

        // The toggle changes a stored setting, so the second toggle below restores day mode for
        // later tests as well as checking removal.
        AlertPreferenceUtils.toggleNightMode(screen);
        // Changing the setting alone does not update an open screen, so refreshNightMask is called
        // after each toggle.
        screen.refreshNightMask();
        assertEquals(dayChildren + 1, decor.getChildCount());

        AlertPreferenceUtils.toggleNightMode(screen);
        screen.refreshNightMask();
        assertEquals(dayChildren, decor.getChildCount());
    }

    /** PlayersListActivity names no layout: the base closes it with a notice. */
    @Test
    public void screenWithoutLayoutCloses() {
        // Only create() is run, because the base class finishes the screen during creation and
        // later lifecycle steps are not needed for the check.
        PlayersListActivity screen = Robolectric.buildActivity(PlayersListActivity.class).create().get();
        assertEquals("页面未初始化，请联系客服", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
