/*
 * Shows one study room as a grid of two-seat desks and lets the user join, inspect or leave seats.
 * onCreate reads the building type and room number from the intent, and refreshRoomView draws 30
 * empty slots, then asks the server for occupied seats. SeatListCallback rebuilds the slots,
 * applySeatList merges the reply into them, and showSeatList pairs them into desks for
 * DeskListAdapter. A REFRESH_WHAT message is scheduled two minutes ahead on resume and after a
 * manual refresh, and removed on pause and stop. Leaving while seated in focus mode needs
 * confirmation, and showExitConfirm offers a gold charge or, if a video is ready, a rewarded
 * video.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ui.view.ViewUtils;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.control.zixishi.model.ZXBuildingType;
import com.brivovel.tiwang.control.zixishi.model.ZXSeat;
import com.brivovel.tiwang.control.zixishi.model.ZXUserInfo;
import com.brivovel.tiwang.control.zixishi.view.JoinDialogHelper;
import com.brivovel.tiwang.control.zixishi.view.SeatInfoDialogHelper;
import com.brivovel.tiwang.control.zixishi.view.ZXEarnExpDialogView;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.zixi.ZiXiUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogs;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import java.util.ArrayList;
import java.util.List;

public class ZXRoomDeskListActivity extends AppBaseActivity {

    public static final int REFRESH_WHAT = 1001;
    /**
     * 60000 * 2 = 120000 ms, the delay for each scheduled REFRESH_WHAT message. The manual refresh
     * button has its own separate one-minute gate.
     */
    public static final int REFRESH_INTERVAL_MS = 60000 * 2;
    public static final String EXTRA_BUILD_TYPE = "buildType";
    public static final String EXTRA_ROOM_NUMBER = "roomNumber";

    /**
     * The building and room being shown. onCreate sets them from the intent, and
     * MySeatInfoCallback replaces them when jumping to the user's own room.
     */
    ZXBuildingType buildingType;
    int roomNumber;
    /**
     * Holds the seat info dialog most recently opened by handleSeatClick.
     */
    Dialog currentDialog;

    @BindView(R.id.tv_title) TextView titleText;
    @BindView(R.id.tv_refresh) TextView refreshView;
    @BindView(R.id.tv_earn_exp) TextView earnExpView;
    @BindView(R.id.tv_left_seat) TextView leftSeatText;

    @BindView(R.id.rl_ad) RelativeLayout adContainer;
    @BindView(R.id.layout_ad) RelativeLayout adLayout;

    @BindView(R.id.gv_desk_list) GridView deskGrid;
    @BindView(R.id.zxearn_exp_dialogview) ZXEarnExpDialogView earnExpDialog;

    /**
     * The local slot occupied by the current user, matched through UserInfoHelper.getUuid2 in
     * applySeatList. Claiming exp is refused while it is null.
     */
    ZXSeat mySeat;
    /**
     * Thirty local slots with ids 1 to 30, replaced by createSeatSlots before each render or
     * merge.
     */
    private List<ZXSeat> seats;
    private DeskListAdapter adapter;
    /**
     * Static, so the one-minute manual refresh gate applies across every instance of this screen.
     * loadSeatList stamps it on every load, including scheduled ones.
     */
    public static long lastRefreshTime;
    @Override
    protected int getLayoutId() {
        return R.layout.zxact_room_desklist;
    }

    @OnClick({R.id.tv_refresh, R.id.btn_back, R.id.tv_earn_exp})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                exitRoom();
                break;
            case R.id.tv_refresh:
                // Suppose the last load started 45 s ago: 45000 > 60000 is false, so only a toast
                // appears. After 61 s the list reloads and the two-minute timer restarts from now.
                boolean canRefresh = System.currentTimeMillis() - lastRefreshTime > 60 * 1000;
                if (canRefresh) {
                    loadSeatList();
                    // Removing before resending keeps at most one periodic refresh pending.
                    refreshHandler.removeMessages(REFRESH_WHAT);
                    refreshHandler.sendEmptyMessageDelayed(REFRESH_WHAT, REFRESH_INTERVAL_MS);
                } else {
                    showToast("每次刷新至少间隔1分钟哟");
                }
                break;
            case R.id.tv_earn_exp:
                // Exp can be claimed only while a seat is in use and this screen has matched the
                // user's seat among the loaded seats.
                boolean isInusing = ZiXiUtil.isSeatInUse();
                if (!isInusing) {
                    showToast("需要正在自习中才能领取哟");
                } else {
                    if (mySeat == null) {
                        showToast("需要在自己正在自习中的自习室领取哟");
                    } else {
                        earnExpDialog.show(activity, mySeat, new EarnExpListener(this));
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String typeName = getIntent().getStringExtra(EXTRA_BUILD_TYPE);
        // The extra must name a value ZXBuildingType.valueOf accepts. The room number falls back
        // to 10 when the extra is absent.
        buildingType = ZXBuildingType.valueOf(typeName);
        roomNumber = getIntent().getIntExtra(EXTRA_ROOM_NUMBER, 10);
        initViews();
        // initViews must run first, because refreshRoomView calls showSeatList, which needs the
        // adapter initViews creates.
        refreshRoomView();
    }


    /**
     * Starts an asynchronous fetch for the current building and room, and SeatListCallback hides
     * the loading indicator on success or failure. The throttle timestamp is taken when the
     * request starts, not when it succeeds.
     */
    final void loadSeatList() {
        showLoading();
        lastRefreshTime = System.currentTimeMillis();
        ServerUtil.getZXRoomSeatList(buildingType.getTypeName(), roomNumber, new SeatListCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the earn-exp dialog is showing, Back goes through that dialog's exit confirmation.
        // Otherwise it follows the same path as the back button, and returning true stops the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(earnExpDialog.isShowing()){
                earnExpDialog.confirmExit();
            }else{
                exitRoom();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the screen is hidden, ads are torn down and the periodic refresh is cancelled;
        // onResume restores both.
        AdManager.getInstance().cleanNativeExpressView(activity);
        VideoAdManager.getInstance().stopAd();
        refreshHandler.removeMessages(REFRESH_WHAT);
        if(earnExpDialog.isShowing()){
            earnExpDialog.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().showNativeExpressView(activity, adContainer);
        VideoAdManager.getInstance().resumeAd();
        refreshHandler.removeMessages(REFRESH_WHAT);
        // Each return to the foreground restarts the two-minute period, and the removal above
        // prevents a duplicate pending message.
        refreshHandler.sendEmptyMessageDelayed(REFRESH_WHAT, REFRESH_INTERVAL_MS);
        if(earnExpDialog.isShowing()){
            earnExpDialog.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug(tag + " onStart***********");
        // Registers VideoAdCallback, then posts 919 so AdCheckHandler begins polling
        // VideoAdManager for a loaded video.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        // 919: start polling whether the video ad is loaded
        adCheckHandler.sendEmptyMessage(919);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The refresh message is removed again here; it stays off until onResume schedules it.
        refreshHandler.removeMessages(REFRESH_WHAT);
    }

    /**
     * Handler for REFRESH_WHAT. Field initializers run at construction, before onCreate, so every
     * lifecycle method can use it.
     */
    Handler refreshHandler = new RefreshHandler(this);

    private void initViews() {
        // The adapter starts with null items, so getCount reports 0 until showSeatList supplies
        // desks.
        adapter = new DeskListAdapter(null);
        deskGrid.setAdapter(adapter);

        ViewUtils.setUnderlined(earnExpView);
        ViewUtils.setUnderlined(refreshView);
    }

    /**
     * Shared with AdCheckHandler and VideoAdCallback, which post messages 919 and 915 to it.
     */
    Handler adCheckHandler = new AdCheckHandler(this);

    final void showVideoAd() {
        // No readiness check is made here; the reward, if any, arrives through
        // VideoAdCallback.onReward.
        VideoAdManager.getInstance().showAdDirect();
    }

    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdCallback(this);

    final void onVideoRewarded() {
        // The watched video pays for the exit, so the gold cost passed is 0.
        exitStudy(true, 0);
    }

    /**
     * Not seated: finish at once. Focus type 1: finish without touching the seat. Focus type 0:
     * the user must first confirm quitting study. Any other focus type does nothing.
     */
    private void exitRoom() {
        if (!ZiXiUtil.isSeatInUse()) {
            finish();
            return;
        }
        ZXSeat seat = ZiXiUtil.getMySeat();
        // focus type 1 may leave directly, focus type 0 has to quit studying first
        if (seat.getFocusType() == 1) {
            finish();
        } else if (seat.getFocusType() == 0) {
            DialogHelper.DialogContent content = new DialogHelper.DialogContent("您当前处于专注模式模式，返回需要先退出自习。您确定要退出自习吗？",
                    new ExitFocusModeListener(this, seat));
            DialogHelper.showAlert(activity, content);
        }
    }


    private boolean hasReadyVideo() {
        return VideoAdManager.getInstance().isVideoReady();
    }


    final void refreshRoomView() {
        // Building "A" room 3 would read as A's description + "楼3自习室".
        titleText.setText(buildingType.getDescription() + "楼" + roomNumber + "自习室");

        // Drawing 30 empty slots first lets the grid show every desk while the server request is
        // in flight.
        createSeatSlots();
        showSeatList(seats);
        loadSeatList();
    }

    /**
     * Each slot gets an id from 1 to 30 plus the current room and building. Calling this discards
     * any occupant data merged earlier.
     */
    final void createSeatSlots() {
        seats = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            ZXSeat seat = new ZXSeat();
            seat.setId(i);
            seat.setRoomNum(roomNumber);
            seat.setBuildingType(buildingType.getTypeName());
            seats.add(seat);
        }
    }


    void showJumpDialog(String text) {
        // Confirming runs ExitRoomCallback, which fetches the user's own seat and switches this
        // screen to that room.
        DialogHelper.DialogContent content = new DialogHelper.DialogContent(text, new ExitRoomCallback(this));
        content.submitText = "确认跳转";
        DialogHelper.showAlert(activity, content);
    }

    private void showJoinDialog(int seatId) {
        JoinDialogHelper.showJoinDialog(activity, buildingType, roomNumber, seatId, new JoinSeatCallback(this));
    }

    /**
     * Merges server seats into the local slots by id and updates the free-seat count; for example,
     * 10 occupied seats give 30 - 10 = 20 free. The locally saved seat is cleared when it points
     * to this room but the server list is empty or lacks the current user.
     */
    void applySeatList(List<ZXSeat> list) {
        ZXSeat seat = ZiXiUtil.getMySeat();
        boolean isInThisRoom = false;
        if (seat != null && seat.getBuildingType().equals(buildingType.getTypeName()) && seat.getRoomNum() == roomNumber) {
            isInThisRoom = true;
        }

        if (CollectionUtil.isEmpty(list)) {
            showSeatList(seats);
            leftSeatText.setText("剩余30个座位");
            if (isInThisRoom) {
                ZiXiUtil.clearMySeat();
            }
            return;
        } else {
            int leftSeatNum = 30 - list.size();
            leftSeatText.setText("剩余" + leftSeatNum + "个座位");
        }
        boolean findSelfInThisRoom = false;
        for (ZXSeat s : list) {
            // This is checked for every server seat, independent of slot matching, and counts only
            // when a seat is saved locally.
            if (seat != null && s.getUserInfo().getUserId().equals(UserInfoHelper.getUuid2())) {
                findSelfInThisRoom = true;
            }
            // Finds the slot with the same id; a server seat whose id falls outside 1 to 30 has no
            // slot and is not shown.
            for (ZXSeat zxSeat : seats) {
                if (s.getId() == zxSeat.getId()) {
                    zxSeat.setStartTime(s.getStartTime());
                    zxSeat.setStudyTime(s.getStudyTime());
                    zxSeat.setUserInfo(s.getUserInfo());
                    zxSeat.setIntroduce(s.getIntroduce());
                    if (s.getUserInfo().getUserId().equals(UserInfoHelper.getUuid2())) {
                        mySeat = zxSeat;
                    }
                    break;
                }
            }
        }
        showSeatList(seats);
        // The local record claims this room, but the server no longer seats the user here, so it
        // is dropped.
        if (isInThisRoom && !findSelfInThisRoom) {
            ZiXiUtil.clearMySeat();
        }
    }

    public static void launch(Context context, String buildingType, int roomNum) {
        Intent intent = new Intent(context, ZXRoomDeskListActivity.class);
        intent.putExtra(EXTRA_BUILD_TYPE, buildingType);
        intent.putExtra(EXTRA_ROOM_NUMBER, roomNum);
        context.startActivity(intent);
    }

    /**
     * Pairs slots in order into desks: 30 slots give 15 desks (1–2, 3–4, and so on). With an odd
     * count such as 5, the check below adds the last desk holding only a left seat. An empty list
     * yields no desks.
     */
    public void showSeatList(List<ZXSeat> seats) {
        List<ZXDeskItem> list = new ArrayList<>();

        // every desk holds two seats
        ZXDeskItem dtItem = new ZXDeskItem();
        for (int i = 0; i < seats.size(); i++) {
            ZXSeat seat = seats.get(i);
            if (dtItem.leftSeat == null) {
                dtItem.leftSeat = seat;
                if (i >= seats.size() - 1) {
                    list.add(dtItem);
                }
            } else if (dtItem.rightSeat == null) {
                dtItem.rightSeat = seat;
                list.add(dtItem);
                dtItem = new ZXDeskItem();
            }
        }
        adapter.setItems(list);
    }

    void showExitConfirm(ZXSeat seat) {
        String s = "您确定要退出" + ZXBuildingType.valueOf(seat.buildingType).getDescription() + "楼" + seat.getRoomNum() + "自习室吗？";
        // The video option is offered only when the new-user ad rule allows it and a video is
        // already loaded.
        boolean canWatchVideo = AppStoreUtil.isNewUserShowAd() && hasReadyVideo();
        String content;
        if (canWatchVideo) {
            s = s + "\n" + "退出操作有两种选择：";
            s = s + "\n选择1、扣除200金币后退出；";
            s = s + "\n选择2、观看视频广告后免扣金币直接退出。";
        } else {
            s = s + "\n" + "注意：本次退出操作需要扣除200金币。";
        }
        content = s;
        // The 200-gold charge in the text matches the figures passed here; ExitConfirmListener
        // handles the user's choice.
        TipDialogs.showGold(activity, canWatchVideo, 200, 200, content, new ExitConfirmListener(this));
    }

    /**
     * An empty seat opens the join dialog. An occupied seat opens the seat info dialog, and its
     * handle is kept in currentDialog.
     */
    void handleSeatClick(ZXSeat seat) {
        int id = seat.getId();
        boolean hasUser = seat.getUserInfo() != null;
        if (!hasUser) {
            showJoinDialog(id);
        } else {
            currentDialog = SeatInfoDialogHelper.showSeatInfoDialog(activity, seat, new SeatDialogListener(this));
        }
    }

    void exitStudy(boolean byExitVideo, int goldCost) {
        // byExitVideo picks the tracking label here; both values are also passed on to
        // ExitStudyCallback.
        UmengEventTracker.logMsgUse("use_zixi", byExitVideo ? "退出自习_视频" : "退出自习_金币", false);
        // The exit request is asynchronous; the server's reply is handled by ExitStudyCallback.
        ServerUtil.existZiXi(new ExitStudyCallback(this, byExitVideo, goldCost));
    }

    /**
     * One grid row with two seats side by side. rightSeat stays null only for an unpaired final
     * slot.
     */
    public class ZXDeskItem {
        public ZXSeat leftSeat;
        public ZXSeat rightSeat;
    }

    /**
     * Grid adapter over desk pairs. It reports no rows while items is null.
     */
    public class DeskListAdapter extends BaseAdapter {
        List<ZXDeskItem> items;

        public DeskListAdapter(List<ZXDeskItem> data) {
            items = data;
        }


        public void setItems(List<ZXDeskItem> data) {
            items = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in the tag. Each branch below therefore resets
            // every view it touches, which is why the empty-seat branches clear the text and the
            // head image.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.zxitem_desklist, parent, false);
                holder = new ViewHolder();
                holder.leftHeadImg = convertView.findViewById(R.id.head_img_1);
                holder.rightHeadImg = convertView.findViewById(R.id.head_img_2);
                holder.leftIdCode = convertView.findViewById(R.id.tv_useridcode_1);
                holder.rightIdCode = convertView.findViewById(R.id.tv_useridcode_2);
                holder.leftSeatId = convertView.findViewById(R.id.tv_seat_id1);
                holder.rightSeatId = convertView.findViewById(R.id.tv_seat_id2);

                holder.leftClickArea = convertView.findViewById(R.id.view_click_pos1);
                holder.rightClickArea = convertView.findViewById(R.id.view_click_pos2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ZXDeskItem deskItem = items.get(position);
            ZXSeat leftSeat = deskItem.leftSeat;
            ZXSeat rightSeat = deskItem.rightSeat;

            // Occupied seat: show the avatar and id code and blank the seat number. Sex 1 colours
            // the id code blue, 2 pink, and anything else black.
            if (leftSeat != null && leftSeat.getUserInfo() != null) {
                ZXUserInfo userInfo = leftSeat.getUserInfo();

                holder.leftHeadImg.setVisibility(View.VISIBLE);
                holder.leftHeadImg.setUser(userInfo, true);
                holder.leftIdCode.setText(userInfo.getIdCode() + "");
                holder.leftSeatId.setText("");
                int sex = userInfo.getSex();
                if (sex == 1) {
                    holder.leftIdCode.setTextColor(activity.getResources().getColor(R.color.zx_color_blue));
                } else if (sex == 2) {
                    holder.leftIdCode.setTextColor(activity.getResources().getColor(R.color.zx_color_pink));
                } else {
                    holder.leftIdCode.setTextColor(activity.getResources().getColor(R.color.black));
                }
            } else {
                // Empty seat: only the seat number is shown, and the avatar is hidden but keeps
                // its space.
                holder.leftSeatId.setText(leftSeat.getId() + "");
                holder.leftIdCode.setText("");
                holder.leftHeadImg.setHead("", "");
                holder.leftHeadImg.setVisibility(View.INVISIBLE);
            }

            if (rightSeat != null && rightSeat.getUserInfo() != null) {
                ZXUserInfo userInfo = rightSeat.getUserInfo();

                holder.rightHeadImg.setVisibility(View.VISIBLE);
                holder.rightHeadImg.setUser(userInfo, true);
                holder.rightIdCode.setText(userInfo.getIdCode() + "");
                holder.rightSeatId.setText("");
                int sex = userInfo.getSex();
                if (sex == 1) {
                    holder.rightIdCode.setTextColor(activity.getResources().getColor(R.color.zx_color_blue));
                } else if (sex == 2) {
                    holder.rightIdCode.setTextColor(activity.getResources().getColor(R.color.zx_color_pink));
                } else {
                    holder.rightIdCode.setTextColor(activity.getResources().getColor(R.color.black));
                }
            } else {
                holder.rightSeatId.setText(rightSeat.getId() + "");
                holder.rightIdCode.setText("");
                holder.rightHeadImg.setHead("", "");
                holder.rightHeadImg.setVisibility(View.INVISIBLE);
            }

            // Listeners are recreated on each bind, so a recycled row always acts on its current
            // deskItem.
            holder.leftClickArea.setOnClickListener(new LeftSeatClickListener(this, deskItem));
            holder.leftIdCode.setOnClickListener(new LeftIdCodeClickListener(this, deskItem));

            holder.rightClickArea.setOnClickListener(new RightSeatClickListener(this, deskItem));
            holder.rightIdCode.setOnClickListener(new RightIdCodeClickListener(this, deskItem));
            return convertView;
        }

        class ViewHolder {
            HeadImgView leftHeadImg;
            HeadImgView rightHeadImg;
            TextView leftIdCode;
            TextView rightIdCode;
            TextView leftSeatId;
            TextView rightSeatId;

            View leftClickArea;
            View rightClickArea;
        }
    }
}
