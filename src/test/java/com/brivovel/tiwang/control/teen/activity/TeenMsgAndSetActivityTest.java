/*
 * Robolectric tests for the teen-mode settings screen and the limits it puts on the rest of the
 * app. They cover turning teen mode on and off through the password dialogs, refusing the
 * friend-circle task on the level screen when pyq is not allowed, and the daily usage limit that
 * blocks the next screen opened. Each test drives real views by clicking and then reads the
 * TeenCacheUtil state that all screens share. Usage time is written straight into shared
 * preferences before another screen is built, because the limit check reads it from there when
 * that screen starts.
 */
package com.brivovel.tiwang.control.teen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.level.AddExpLevelActivity;
import com.brivovel.tiwang.activity.userinfo.AboutActivity;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.modelocal.level.ExpTask;
import com.brivovel.tiwang.modelocal.level.ExpTaskType;
import com.brivovel.tiwang.teen.limit.TeenCacheUtil;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.util2.CommonUtil;

import org.junit.After;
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

    @After
    public void tearDown() {
        // Clearing again after each test keeps teen mode from staying on for test classes that run
        // later in the same JVM.
        TeenCacheUtil.saveTeenMsg(null);
    }

    /** Opening teen mode with a password keeps it on; closing needs that password. */
    @Test
    public void openThenCloseWithPassword() {
        // setup() runs the activity through create, start and resume, so the state label is
        // already filled from the cleared settings.
        TeenMsgAndSetActivity screen = Robolectric.buildActivity(TeenMsgAndSetActivity.class).setup().get();
        TextView state = screen.findViewById(R.id.tv_teen_state);
        assertEquals("未开启", state.getText().toString());

        screen.findViewById(R.id.btn_open_teen).performClick();
        // getLatestDialog returns the dialog the click just showed; both password fields must hold
        // the same value, and an end-day count of 7 is given.
        Dialog open = ShadowDialog.getLatestDialog();
        ((EditText) open.findViewById(R.id.edt_password1)).setText("1234");
        ((EditText) open.findViewById(R.id.edt_password2)).setText("1234");
        ((EditText) open.findViewById(R.id.edt_enddays)).setText("7");
        open.findViewById(R.id.btn_submit).performClick();
        // Idling the main looper runs whatever the submit posted, so the label is read after the
        // screen has refreshed.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(TeenCacheUtil.isTeenOpened());
        assertEquals("已开启", state.getText().toString());

        // Closing asks for the password in a validate dialog rather than turning the mode off at
        // once.
        screen.findViewById(R.id.btn_close_teen).performClick();
        Dialog validate = ShadowDialog.getLatestDialog();
        ((EditText) validate.findViewById(R.id.edt_password1)).setText("9999");
        validate.findViewById(R.id.btn_submit).performClick();
        // A wrong password only shows a toast; the mode stays on and the same dialog stays open,
        // so the right password is typed into it next.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(TeenCacheUtil.isTeenOpened());

        ((EditText) validate.findViewById(R.id.edt_password1)).setText("1234");
        validate.findViewById(R.id.btn_submit).performClick();
        // The matching password turns the mode off and puts the label back to the off text.
        assertFalse(TeenCacheUtil.isTeenOpened());
        assertEquals("未开启", state.getText().toString());
    }

    /** Teen mode on with pyq not allowed: the level screen's friend-circle task is refused. */
    @Test
    public void pyqOffRefusesTheFriendCircle() throws Exception {
        // The level screen needs a registered user, so a backend is started here and always
        // stopped in the finally block.
        UserTestSupport.startBackend();
        // a start answered in Guangzhou, where the store lists the friend-circle task
        String cityBefore = AppConfigManager.getInstance().getAppConfigResponse().getCity();
        try {
            UserTestSupport.registerUser();
            AppConfigManager.getInstance().getAppConfigResponse().setCity("广州");
            // The pyq flag is checked as off straight after opening, because the refusal asserted
            // below depends on it.
            assertFalse(TeenCacheUtil.openTeenMode("1234", 7, System.currentTimeMillis()).isOpenPyq());
            AddExpLevelActivity screen = Robolectric.buildActivity(AddExpLevelActivity.class).setup().get();
            ListView list = screen.findViewById(R.id.lv_tasks);
            ListAdapter tasks = list.getAdapter();
            // The task's position in the list is not fixed, so it is found by type; if the list
            // lacks it, getItem goes past the end and the test errors.
            int pyqTask = 0;
            while (!((ExpTask) tasks.getItem(pyqTask)).matchesType(ExpTaskType.article_goodbad)) {
                pyqTask++;
            }
            // getView builds the row afresh, and clicking its do button runs the teen-mode check.
            tasks.getView(pyqTask, null, list).findViewById(R.id.btn_task_do).performClick();
            Dialog limit = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) limit.findViewById(R.id.tv_detail)).getText().toString().contains("不可使用朋友圈"));
            // No activity is started, so the refusal also stops the navigation.
            assertNull(shadowOf(screen).getNextStartedActivity());
        } finally {
            AppConfigManager.getInstance().getAppConfigResponse().setCity(cityBefore);
            UserTestSupport.stopBackend();
        }
    }

    /** A 40-minute day set here, with today's use past it: the next screen shows the daily limit. */
    @Test
    public void dayLimitStopsTheNextScreen() {
        // Teen mode is opened directly through TeenCacheUtil. Changing the daily time still asks
        // for the password first.
        TeenCacheUtil.openTeenMode("1234", 7, System.currentTimeMillis());
        TeenMsgAndSetActivity screen = Robolectric.buildActivity(TeenMsgAndSetActivity.class).setup().get();
        screen.findViewById(R.id.rl_day_time).performClick();
        Dialog validate = ShadowDialog.getLatestDialog();
        ((EditText) validate.findViewById(R.id.edt_password1)).setText("1234");
        validate.findViewById(R.id.btn_submit).performClick();
        // After a correct password a second dialog takes the minute count.
        Dialog dayTime = ShadowDialog.getLatestDialog();
        ((EditText) dayTime.findViewById(R.id.edt_minute)).setText("40");
        dayTime.findViewById(R.id.btn_submit).performClick();
        // The 40 minutes are shown split into 0 hours and 40 minutes.
        assertEquals("0小时40分钟", ((TextView) screen.findViewById(R.id.tv_day_time)).getText().toString());

        // 41 minutes used today, kept as CommonUtil.addTodayUseTime keeps it
        SharedPrefUtil.saveSharedValue(screen, CommonUtil.TODAY_USETIME_KEY, 41 * 60L);
        // The date stored alongside is now, so the usage counts as today's.
        SharedPrefUtil.saveSharedValue(screen, CommonUtil.TODAY_USETIME_DATE_KEY, System.currentTimeMillis());
        // Any screen built now runs the limit check; 41 * 60 = 2460 is one minute over the limit
        // of 40 * 60 = 2400, so a limit dialog appears.
        Robolectric.buildActivity(AboutActivity.class).setup();
        Dialog limit = ShadowDialog.getLatestDialog();
        // The message repeats the limit in the same hours-and-minutes form shown on the settings
        // screen.
        assertTrue(((TextView) limit.findViewById(R.id.tv_detail)).getText().toString().startsWith("今日使用时长已达到青少年模式设定的0小时40分钟"));
    }

    /** A day left empty is the whole day: five hours used today stop no screen. */
    @Test
    public void emptyDayTimeIsTheWholeDay() {
        TeenCacheUtil.openTeenMode("1234", 7, System.currentTimeMillis());
        TeenMsgAndSetActivity screen = Robolectric.buildActivity(TeenMsgAndSetActivity.class).setup().get();
        screen.findViewById(R.id.rl_day_time).performClick();
        Dialog validate = ShadowDialog.getLatestDialog();
        ((EditText) validate.findViewById(R.id.edt_password1)).setText("1234");
        validate.findViewById(R.id.btn_submit).performClick();
        Dialog dayTime = ShadowDialog.getLatestDialog();
        // Submitting with the minute field left empty sets no daily limit, and the screen shows
        // the whole-day text.
        dayTime.findViewById(R.id.btn_submit).performClick();
        assertEquals("全天", ((TextView) screen.findViewById(R.id.tv_day_time)).getText().toString());

        // 5 * 3600 = 18000, which is five hours of usage today.
        SharedPrefUtil.saveSharedValue(screen, CommonUtil.TODAY_USETIME_KEY, 5 * 3600L);
        SharedPrefUtil.saveSharedValue(screen, CommonUtil.TODAY_USETIME_DATE_KEY, System.currentTimeMillis());
        Robolectric.buildActivity(AboutActivity.class).setup();
        // The latest dialog is still the day-time dialog, so opening AboutActivity showed no limit
        // dialog.
        assertSame(dayTime, ShadowDialog.getLatestDialog());
    }
}
