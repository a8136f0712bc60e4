/*
 * Building-picker screen for the study-room feature. Each of the four buildings has two clickable
 * views that open ZXBulidRoomListActivity with that building's enum name. Two further text views
 * lead back to the room of the user's current seat, as reported by ZiXiUtil. The "my room" link's
 * visibility is set once in onCreate. The "studying now" text is rebuilt in onResume, so it
 * reflects any seat change made on screens opened from here.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ui.view.ViewUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.control.zixishi.model.ZXBuildingType;
import com.brivovel.tiwang.control.zixishi.model.ZXSeat;
import com.brivovel.tiwang.zixi.ZiXiUtil;

public class ZXBulidingsActivity extends AppBaseActivity {


    @BindView(R.id.tv_my_room)
    TextView myRoomView;
    @BindView(R.id.tv_zixishi_now)
    TextView nowStudyView;

    /**
     * 不在自习则不显示  点击去我自习的那个班
     */
    private void updateMyRoomButton() {
        // Underlines the view whether or not it ends up visible.
        ViewUtils.setUnderlined(myRoomView);
        // No seat means the user is not studying, so the shortcut to their room is removed from
        // the layout.
        if (ZiXiUtil.getMySeat() == null) {
            myRoomView.setVisibility(View.GONE);
        } else {
            myRoomView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 在自习就显示 点击去自习那个位中 不在则不显示
     */
    private void updateCurrentSeatText() {
        // Only builds the message when a seat is reported in use, and then reads the seat's
        // building, room number and seat id into one sentence.
        if (ZiXiUtil.isSeatInUse()) {
            ZXSeat mySeat = ZiXiUtil.getMySeat();
            String stText = "您正在" + mySeat.getBuildDescrip()
                    + "楼" + mySeat.getRoomNum() + "号自习室"
                    + mySeat.getId() + "座位自习，点击前往";
            nowStudyView.setText(stText);
            ViewUtils.setUnderlined(nowStudyView);
        } else {
            // Clearing the text rather than hiding the view leaves an empty, still-clickable area
            // that the click handler ignores when there is no seat.
            nowStudyView.setText("");
        }

    }

    /**
     * The name area and the click area of each building share one case, so both open the same room
     * list.
     */
    @OnClick({R.id.rl_name_build_north, R.id.view_click_build_north,
            R.id.rl_name_build_west, R.id.view_click_build_west,
            R.id.rl_name_build_south, R.id.view_click_build_south,
            R.id.rl_name_build_east, R.id.view_click_build_east
            , R.id.tv_zixishi_now, R.id.tv_my_room})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_name_build_north:
            case R.id.view_click_build_north: {
                Intent intent = new Intent(this, ZXBulidRoomListActivity.class);
                // name() produces the string that the room list turns back into the enum with
                // valueOf.
                intent.putExtra(ZXBulidRoomListActivity.BUILD_TYPE_KEY, ZXBuildingType.north.name());
                startActivity(intent);
            }
            break;
            case R.id.rl_name_build_west:
            case R.id.view_click_build_west: {
                Intent intent = new Intent(this, ZXBulidRoomListActivity.class);
                intent.putExtra(ZXBulidRoomListActivity.BUILD_TYPE_KEY, ZXBuildingType.west.name());
                startActivity(intent);
            }
            break;
            case R.id.rl_name_build_south:
            case R.id.view_click_build_south: {
                Intent intent = new Intent(this, ZXBulidRoomListActivity.class);
                intent.putExtra(ZXBulidRoomListActivity.BUILD_TYPE_KEY, ZXBuildingType.south.name());
                startActivity(intent);
            }
            break;
            case R.id.rl_name_build_east:
            case R.id.view_click_build_east: {
                Intent intent = new Intent(this, ZXBulidRoomListActivity.class);
                intent.putExtra(ZXBulidRoomListActivity.BUILD_TYPE_KEY, ZXBuildingType.east.name());
                startActivity(intent);
            }
            break;
            // The seat is fetched again at click time, and nothing happens if it no longer exists.
            case R.id.tv_zixishi_now: {
                ZXSeat seat = ZiXiUtil.getMySeat();
                if (seat != null) {
                    ZXRoomDeskListActivity.launch(activity, seat.getBuildingType(), seat.roomNum);
                }
            }
            break;
            case R.id.tv_my_room: {
                ZXSeat seat = ZiXiUtil.getMySeat();
                if (seat != null) {
                    ZXRoomDeskListActivity.launch(this, seat.getBuildingType(), seat.roomNum);
                }
            }
            break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.zxact_buildings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per creation, so the link's visibility is not refreshed on later returns to
        // this screen.
        updateMyRoomButton();
        initViews();
    }

    private void initViews() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so the text tracks seat changes made on other screens.
        updateCurrentSeatText();
    }
}
