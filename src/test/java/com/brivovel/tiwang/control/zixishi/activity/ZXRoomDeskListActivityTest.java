/*
 * Tests of one room's seat grid against a local backend. The first follows a full visit: another
 * user is seated through the server, the screen shows her seat and details, and the test user
 * joins a seat in focus mode. It then earns experience by moving the earn dialog's start time
 * back, is kept in the room by the back key, and leaves by paying gold. The second checks that
 * trying to join while seated elsewhere offers to switch rooms, and that back leaves at once from
 * a free-mode seat.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.circle.activity.CircleTestSupport;
import com.brivovel.tiwang.activity.ShellTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.control.zixishi.ZixiTestSupport;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.zixi.ZiXiUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.User;

/** A room's seat grid: see who sits, join a seat, earn experience in focus mode, leave for gold. */
@RunWith(RobolectricTestRunner.class)
public class ZXRoomDeskListActivityTest {

    @Before
    public void setUp() throws Exception {
        ZixiTestSupport.start();
        UserInfo me = UserInfoHelper.getUserInfo();
        // 500 gold covers the 200-gold exit, leaving the 300 checked at the end.
        me.setGold(500);
        UserInfoHelper.saveUserInfo(me, false);
    }

    @After
    public void tearDown() {
        ZixiTestSupport.stop();
    }

    @Test
    public void joinSeeEarnAndLeave() throws Exception {
        // A second user is added straight to the backend store, and her join is posted as her, so
        // the room shows someone else's seat.
        User other = BackendServer.store().addUser("device-other");
        other.name = "小红";
        other.sex = 2;
        // Seat 2 in north room 3, with a study time of 3600 seconds, which is one hour.
        CircleTestSupport.postAs("tw/self_study/room/join", "userId", other.uuid, "seatId", "2", "buildingType", "north",
                "roomNum", "3", "focusType", "1", "studyTime", "3600", "introduce", "背单词");

        ZXRoomDeskListActivity room = Robolectric.buildActivity(ZXRoomDeskListActivity.class, roomIntent("north", 3)).setup().get();
        TextView left = room.findViewById(R.id.tv_left_seat);
        // The room loads asynchronously. The grid has 15 rows of two seats, 30 in all, so her seat
        // leaves 29.
        UserTestSupport.waitFor(() -> left.getText().toString().equals("剩余29个座位"));
        assertEquals("北楼3自习室", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());

        // see who sits: seat 2 shows the other user's id code, its dialog her name and task
        GridView grid = room.findViewById(R.id.gv_desk_list);
        // Each grid item holds two seats, pos1 and pos2, so 15 items cover 30 seats.
        assertEquals(15, grid.getAdapter().getCount());
        View desk = grid.getAdapter().getView(0, null, grid);
        assertEquals(other.idCode, ((TextView) desk.findViewById(R.id.tv_useridcode_2)).getText().toString());
        desk.findViewById(R.id.view_click_pos2).performClick();
        // The seat dialog is read from the activity because its details fill in only after the
        // loading dialog closes.
        Dialog info = room.currentDialog;
        UserTestSupport.waitFor(() -> !room.loadingDialog.isShowing());
        // Her 3600 seconds, less the time since she joined, show as 59 minutes left.
        assertTrue(ShellTestSupport.texts(info).contains("余59分钟"));
        assertTrue(ShellTestSupport.texts(info).contains("小红"));
        assertTrue(ShellTestSupport.texts(info).contains("背单词"));
        // The exit button is hidden on another user's seat.
        assertEquals(View.GONE, info.findViewById(R.id.btn_exist_zixi).getVisibility());
        info.dismiss();
        // Tapping her id code opens her author page.
        desk.findViewById(R.id.tv_useridcode_2).performClick();
        Intent center = shadowOf(room).getNextStartedActivity();
        assertEquals(AuthorCenterActivity.class.getName(), center.getComponent().getClassName());

        // join seat 1 for 30 minutes in focus mode
        desk.findViewById(R.id.view_click_pos1).performClick();
        Dialog join = ShadowDialog.getLatestDialog();
        // The second quick option gives the 30 minutes checked below as 30 * 60 seconds.
        join.findViewById(R.id.btn_kuick2).performClick();
        join.findViewById(R.id.btn_submit).performClick();
        // The count falls from 29 to 28 once the join succeeds.
        UserTestSupport.waitFor(() -> left.getText().toString().equals("剩余28个座位"));
        assertEquals(1, ZiXiUtil.getMySeat().getId());
        assertEquals(30 * 60, ZiXiUtil.getMySeat().getStudyTime());
        // The row is rebuilt because the earlier view was made before the join and lacks the
        // user's id code.
        desk = grid.getAdapter().getView(0, null, grid);
        assertEquals(UserInfoHelper.getIdCode2(), ((TextView) desk.findViewById(R.id.tv_useridcode_1)).getText().toString());

        // focus mode: after 150 s of study 10 experience points are collected
        room.findViewById(R.id.tv_earn_exp).performClick();
        assertTrue(room.earnExpDialog.isShowing());
        UserTestSupport.waitFor(() -> !room.loadingDialog.isShowing());
        // Moving beginTime 150 000 ms back stands for 150 s of study without waiting. Idling 500
        // ms lets the dialog's timer tick and work out the 10 points.
        room.earnExpDialog.beginTime -= 150 * 1000L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        UserTestSupport.waitFor(() -> room.earnExpDialog.earnedExp == 10);
        room.earnExpDialog.findViewById(R.id.btn_cancel).performClick();
        // Cancelling asks for confirmation, and its submit closes the earn dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertFalse(room.earnExpDialog.isShowing());

        // in focus mode back asks to quit studying first; cancelling stays in the room
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog focus = ShadowDialog.getLatestDialog();
        assertTrue(ShellTestSupport.texts(focus).contains("返回需要先退出自习"));
        focus.findViewById(R.id.btn_cancel).performClick();
        assertFalse(room.isFinishing());

        // leave from my own seat's dialog, paying 200 gold
        desk.findViewById(R.id.view_click_pos1).performClick();
        Dialog mine = room.currentDialog;
        UserTestSupport.waitFor(() -> !room.loadingDialog.isShowing());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_exist_zixi).getVisibility());
        mine.findViewById(R.id.btn_exist_zixi).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(ShellTestSupport.texts(pay).contains("您确定要退出北楼3自习室吗？"));
        // Paying with gold leaves the seat.
        pay.findViewById(R.id.btn_gold).performClick();
        // Leaving frees the seat (29 left again), clears the saved seat and charges 500 - 200 =
        // 300 gold.
        UserTestSupport.waitFor(() -> left.getText().toString().equals("剩余29个座位"));
        assertNull(ZiXiUtil.getMySeat());
        assertEquals(300, UserInfoHelper.getGold2());
    }

    /** Joining while already studying elsewhere offers to go there, and going switches the room. */
    @Test
    public void joiningWhileStudyingElsewhereLeadsToMyRoom() throws Exception {
        // The user already sits at seat 9 in south room 4 before opening north room 3.
        ZixiTestSupport.join(9, "south", 4, 20, 1);
        ZXRoomDeskListActivity room = Robolectric.buildActivity(ZXRoomDeskListActivity.class, roomIntent("north", 3)).setup().get();
        UserTestSupport.waitFor(() -> !room.loadingDialog.isShowing());
        GridView grid = room.findViewById(R.id.gv_desk_list);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.view_click_pos1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_kuick1).performClick();
        // Submitting a join while seated elsewhere brings up a prompt offering to go to the
        // current room instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        UserTestSupport.waitFor(() -> ShellTestSupport.texts(ShadowDialog.getLatestDialog()).contains("是否要跳转到您所在自习教室"));
        // Confirming reloads this same activity with south room 4, so the title and seat count
        // change on room itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        TextView title = room.findViewById(R.id.tv_title);
        UserTestSupport.waitFor(() -> title.getText().toString().equals("南楼4自习室"));
        TextView left = room.findViewById(R.id.tv_left_seat);
        // South room 4 holds the user's own seat, so it also shows 29 left.
        UserTestSupport.waitFor(() -> left.getText().toString().equals("剩余29个座位"));
        // a free-mode seat leaves the room directly
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Here back finishes the activity with no dialog, unlike the focus-mode case in the first
        // test.
        assertTrue(room.isFinishing());
    }

    /**
     * Builds the explicit intent the seat list reads: the building type and room number extras,
     * and the class name under the app's package.
     */
    private static Intent roomIntent(String buildingType, int roomNum) {
        Intent intent = new Intent().putExtra(ZXRoomDeskListActivity.EXTRA_BUILD_TYPE, buildingType)
                .putExtra(ZXRoomDeskListActivity.EXTRA_ROOM_NUMBER, roomNum);
        return intent.setClassName("com.brivovel.tiwang", ZXRoomDeskListActivity.class.getName());
    }
}
