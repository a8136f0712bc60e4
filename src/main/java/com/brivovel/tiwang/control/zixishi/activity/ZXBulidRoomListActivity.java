/*
 * Shows a grid of classrooms for one building, chosen by the enum name passed in the launching
 * intent. onCreate resolves the building, attaches the adapter to the grid, then fills the shared
 * roomItems list and asks the adapter to redraw. The adapter reads roomItems and buildingType
 * directly from the activity. openRoomDesks uses the same list to open the desk list for a tapped
 * position.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import app.binding.BindView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.control.zixishi.model.ZXBuildingType;
import com.brivovel.tiwang.control.zixishi.model.ZXRoomItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼的教室列表1 2 3 。。
 */
public class ZXBulidRoomListActivity extends AppBaseActivity {

    /**
     * Intent extra key whose value must be a ZXBuildingType constant name, because onCreate passes
     * it to valueOf.
     */
    public static final String BUILD_TYPE_KEY = "buildType";

    @BindView(R.id.gv_class)
    GridView classGrid;
    @BindView(R.id.tv_title)
    TextView titleView;


    private ClassListAdapter adapter;
    private ZXBuildingType buildingType;
    private List<ZXRoomItem> roomItems;

    /**
     * Indexes roomItems by the grid position, so it relies on loadRooms having filled the list,
     * and it forwards the building's type name with the room number.
     */
    final void openRoomDesks(int position) {
        ZXRoomItem item = roomItems.get(position);
        ZXRoomDeskListActivity.launch(this, buildingType.getTypeName(), item.roomNum);
    }

    public class ClassListAdapter extends BaseAdapter {
        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // roomItems is still null between setupGrid and loadRooms, so the grid sees zero items
            // rather than failing.
            return roomItems == null ? 0 : roomItems.size();
        }

        @Override
        public Object getItem(int position) {
            return roomItems == null ? null : roomItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vholder;
            // Inflates and caches the two text views only for a new row; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(appContext).inflate(R.layout.zxitem_roomlist, parent, false);
                // The label only groups the holder setup and is never jumped to.
                vholder:
                {
                    vholder = new ViewHolder();
                    vholder.className = convertView.findViewById(R.id.tv_class_name);
                    vholder.peopleNum = convertView.findViewById(R.id.tv_people_num);
                    convertView.setTag(vholder);
                }
            } else {
                vholder = (ViewHolder) convertView.getTag();
            }

            ZXRoomItem roomItem = roomItems.get(position);
            // The building description, then 楼, the room number and 班; for room 3 this reads
            // "<description>楼3班".
            vholder.className.setText(buildingType.getDescription() + "楼" + roomItem.roomNum + "班");
            vholder.peopleNum.setText(roomItem.studingSeat + "/" + roomItem.totalSeat);
            // The occupied/total count is hidden while no seat in the room is in use.
            vholder.peopleNum.setVisibility(roomItem.studingSeat > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class ViewHolder {
            TextView className;
            TextView peopleNum;
        }
    }

    private void loadRooms() {
        titleView.setText(buildingType.getDescription() + "楼教室");

        roomItems = new ArrayList<>();
        // Builds ten rooms numbered 1 to 10 locally, each constructed with 30 and 0 as its other
        // two arguments.
        for (int i = 1; i <= 10; i++) {
            ZXRoomItem item = new ZXRoomItem(i, 30, 0);
            roomItems.add(item);
        }
        // Needed because the list was replaced after the adapter was attached.
        adapter.refresh();
    }

    private void setupGrid() {
        adapter = new ClassListAdapter();
        classGrid.setAdapter(adapter);
        classGrid.setOnItemClickListener(new RoomListItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String buildType = getIntent().getStringExtra(BUILD_TYPE_KEY);
        // valueOf throws if the extra is missing or names no constant.
        buildingType = ZXBuildingType.valueOf(buildType);
        // Must run before loadRooms, whose adapter.refresh call needs the adapter this creates.
        setupGrid();
        loadRooms();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zxact_room_list;
    }
}
