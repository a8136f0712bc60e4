/*
 * Tests of the study-room building picker and its room list, each run against a fresh backend. The
 * first follows the chain from a building tile to its room grid, and from a room to its seat list,
 * and checks the intent extras that carry the building type and room number. The second seats the
 * user first and checks that the buildings screen shows the current seat. It also checks that both
 * the banner and the seat's share text lead back to that room.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.control.zixishi.ZixiTestSupport;
import com.brivovel.tiwang.zixi.ZiXiUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing a building and one of its rooms (the level tasks' study-room entry). */
@RunWith(RobolectricTestRunner.class)
public class ZXBulidingsActivityTest {

    @Before
    public void setUp() throws Exception {
        ZixiTestSupport.start();
    }

    @After
    public void tearDown() {
        ZixiTestSupport.stop();
    }

    @Test
    public void buildingOpensItsRoomsAndARoomOpensItsSeats() throws Exception {
        ZXBulidingsActivity buildings = Robolectric.buildActivity(ZXBulidingsActivity.class).setup().get();
        // With no seat saved, the my-room marker is hidden.
        assertEquals(View.GONE, buildings.findViewById(R.id.tv_my_room).getVisibility());
        buildings.findViewById(R.id.view_click_build_west).performClick();
        // getNextStartedActivity takes the intent the click started; that intent then builds the
        // room list, so its extras are passed along unchanged.
        Intent rooms = shadowOf(buildings).getNextStartedActivity();
        assertEquals(ZXBulidRoomListActivity.class.getName(), rooms.getComponent().getClassName());

        ZXBulidRoomListActivity list = Robolectric.buildActivity(ZXBulidRoomListActivity.class, rooms).setup().get();
        assertEquals("西楼教室", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        GridView grid = list.findViewById(R.id.gv_class);
        // The west building lists 10 rooms.
        assertEquals(10, grid.getAdapter().getCount());
        View third = grid.getAdapter().getView(2, null, grid);
        assertEquals("西楼3班", ((TextView) third.findViewById(R.id.tv_class_name)).getText().toString());
        // Position 2 is the third cell, named class 3, so the room-number extra is position plus
        // one, here 2 + 1 = 3.
        grid.performItemClick(third, 2, 2);
        Intent desks = shadowOf(list).getNextStartedActivity();
        assertEquals(ZXRoomDeskListActivity.class.getName(), desks.getComponent().getClassName());
        // The west tile carries the building key "west" through to the seat list.
        assertEquals("west", desks.getStringExtra(ZXRoomDeskListActivity.EXTRA_BUILD_TYPE));
        assertEquals(3, desks.getIntExtra(ZXRoomDeskListActivity.EXTRA_ROOM_NUMBER, 0));
    }

    @Test
    public void mySeatInUseIsShownAndLeadsToItsRoom() throws Exception {
        // Seat 7 in south room 4, for 30 minutes, with focus type 1.
        ZixiTestSupport.join(7, "south", 4, 30, 1);

        ZXBulidingsActivity buildings = Robolectric.buildActivity(ZXBulidingsActivity.class).setup().get();
        TextView now = buildings.findViewById(R.id.tv_zixishi_now);
        // The banner names the building, room and seat from the saved seat.
        assertEquals("您正在南楼4号自习室7座位自习，点击前往", now.getText().toString());
        assertEquals(View.VISIBLE, buildings.findViewById(R.id.tv_my_room).getVisibility());
        now.performClick();
        Intent desks = shadowOf(buildings).getNextStartedActivity();
        assertEquals("south", desks.getStringExtra(ZXRoomDeskListActivity.EXTRA_BUILD_TYPE));
        assertEquals(4, desks.getIntExtra(ZXRoomDeskListActivity.EXTRA_ROOM_NUMBER, 0));

        // the seat's share text, posted in the circle, leads back to the same room
        String share = ZiXiUtil.buildShareText(ZiXiUtil.getMySeat());
        // isShareText must recognise the text that buildShareText produced, or
        // goRoomByShareContent below would have nothing to follow.
        assertTrue(ZiXiUtil.isShareText(share));
        ZiXiUtil.goRoomByShareContent(buildings, share);
        // The banner's intent was already taken, so this call returns the one started from the
        // share text.
        desks = shadowOf(buildings).getNextStartedActivity();
        assertEquals("south", desks.getStringExtra(ZXRoomDeskListActivity.EXTRA_BUILD_TYPE));
        assertEquals(4, desks.getIntExtra(ZXRoomDeskListActivity.EXTRA_ROOM_NUMBER, 0));
    }
}
