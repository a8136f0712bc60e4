/*
 * Keeps the user's current study seat in a static field backed by a JSON copy in shared
 * preferences. getMySeat reloads that copy when the in-memory seat has no user info. It also
 * builds share text from a seat, recognises such text and parses it back into a room launch, and
 * enforces a five-minute gap between shares via a stored timestamp. isSeatInUse and
 * showOccupiedDialog both read the seat through getMySeat.
 */
package com.brivovel.tiwang.zixi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.ntp.time.LogUtil;

import com.google.gson.Gson;
import com.brivovel.tiwang.control.zixishi.activity.ZXRoomDeskListActivity;
import com.brivovel.tiwang.control.zixishi.model.ZXBuildingType;
import com.brivovel.tiwang.control.zixishi.model.ZXSeat;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import java.text.SimpleDateFormat;

/**
 * 自习室使用工具类
 */
public class ZiXiUtil {
    public static final String TAG = "ZiXiUtil";
    public static final String SHARE_PYQ_KEY_PREFIX = "zxkey_tshare_pyq_";
    /**
     * In-memory copy of the seat; getMySeat treats it as valid only while its user info is
     * non-null.
     */
    public static ZXSeat mySeat = null;
    public static final String MY_SEAT_KEY = "zxkey_myseatinfo";
    public static final String SHARE_TEMPLATE = "我在%s楼%d号自习室%d座位自习,截止时间%s，快来监督我和一起学习吧，等你哟！";
    public static final int SHARE_MAX_COUNT = 5;

    public static void clearMySeat() {
        mySeat = null;
        SharedPrefUtil.saveSharedValue(MY_SEAT_KEY, "");
    }

    public static void saveMySeat(ZXSeat seat) {
        mySeat = seat;
        // The in-memory field takes the seat even when it has no user info; in that case an empty
        // string is persisted instead of JSON.
        if (seat == null || seat.getUserInfo() == null) {
            SharedPrefUtil.saveSharedValue(MY_SEAT_KEY, "");
        } else {
            SharedPrefUtil.saveSharedValue(MY_SEAT_KEY, new Gson().toJson(seat));
        }
        // An analytics event is logged on every call, including calls that store an empty value.
        UmengEventTracker.logMsgUse("use_zixi", "加入自习室", false);
    }

    public static boolean isSeatInUse() {
        ZXSeat mySeat = getMySeat();
        if (mySeat != null && mySeat.getUserInfo() != null) {
            // The seat counts as in use while the latest server time is still before its end time.
            long endTs = mySeat.getEndTime();
            long latestTime = FirstTimeUtil.getLatestTimeServer();
            return latestTime < endTs; // 表示没有超时，还在自习
        }
        return false;
    }

    public static boolean canShareNow() {
        // With no stored share time the default 0 makes the difference huge, so sharing is
        // allowed. Otherwise at least 5 × 60 × 1000 = 300000 ms must have passed.
        Long lastShare = SharedPrefUtil.getSharedLong(SHARE_PYQ_KEY_PREFIX, 0L);
        long now = System.currentTimeMillis();
        long diff = now - lastShare;
        return diff >= 5 * 60 * 1000;
    }

    public static void markShareTime() {
        SharedPrefUtil.saveSharedValue(SHARE_PYQ_KEY_PREFIX, System.currentTimeMillis());
    }

    public static void showOccupiedDialog(Activity bActivity) {
        ZXSeat zxSeat = getMySeat();
        if (zxSeat == null) {
            return;
        }
        String buildStr = zxSeat.getBuildDescrip();
        int roomNum = zxSeat.getRoomNum();
        int seatNum = zxSeat.getId();
        String content = "您正在" + buildStr + "楼" + roomNum + "号自习室" + seatNum + "座位自习，需要等待自习结束或者取消后才可使用该功能哟。\n点击‘前往查看’按钮可以前往自习室刷新或退出自习。";
        DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(content, new ZiXiGoRoomCallback(bActivity, zxSeat));
        dialogContent.submitText = "前往查看";
        DialogHelper.showAlert(bActivity, dialogContent);
    }

    public static ZXSeat getMySeat() {
        // The cached seat is returned only when it has user info; otherwise the persisted copy is
        // consulted.
        if (mySeat != null && mySeat.getUserInfo() != null) {
            return mySeat;
        }
        String saveStr = SharedPrefUtil.getSharedString(MY_SEAT_KEY, "");
        if (TextUtils.isEmpty(saveStr)) {
            // With nothing persisted, the cached value is returned as is, which may be null or a
            // seat without user info.
            return mySeat;
        } else {
            try {
                // If parsing fails, the exception is printed and mySeat keeps its previous value.
                mySeat = new Gson().fromJson(saveStr, (new ZXSeatTypeToken()).getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mySeat;
    }

    public static String buildShareText(ZXSeat zxSeat) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        // The end time is formatted as a time of day (hours:minutes) for the template's last
        // placeholder.
        String endTimeStr = sdf2.format(zxSeat.getEndTime());
        return String.format(SHARE_TEMPLATE, zxSeat.getBuildDescrip(),
                zxSeat.getRoomNum(), zxSeat.getId(), endTimeStr);
    }

    /**
     * 根据分享的内容跳转到自习室
     * 如：我在丹枫楼288号自习室9座位自习,截止时间09:49，快来监督我和一起学习吧，等你哟！
     */
    public static void goRoomByShareContent(Context context, String wxContent) {
        String subStr;
        // Only the single character at index 2, right after 我在, is taken as the building
        // description. The room number is then read from index 4 up to 号自习室, so this parsing
        // assumes a one-character description before 楼.
        String buildDes = wxContent.substring(2, 3);  //某某楼
        String buildTypeName = ZXBuildingType.getBuildTypeByDesc(buildDes).getTypeName();
        subStr = wxContent.substring(4, wxContent.indexOf("号自习室"));
        String roomNum = subStr;
        // Adding 4 skips the four characters of 号自习室. The seat text is extracted but is used only
        // in the log line.
        subStr = wxContent.substring(wxContent.indexOf("号自习室") + 4, wxContent.indexOf("座位自习"));
        String seatId = subStr;
        LogUtil.debug(TAG + " goZXRoomByShareContent buildTypeName=" + buildTypeName + "  roomNum=" + roomNum + "  seatId=" + seatId);
        try {
            // A room number that does not parse as an integer is caught, and no room is opened.
            int roomNo = Integer.parseInt(roomNum);
            ZXRoomDeskListActivity.launch(context, buildTypeName, roomNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否为分享的自习室内容
     */
    public static boolean isShareText(String wxContent) {
        if (TextUtils.isEmpty(wxContent)) {
            return false;
        }
        String start = "我在";
        String building = "楼";
        String roomTxt = "号自习室";
        String seatTxt = "座位自习,截止时间";
        String endTxt = "快来监督我和一起学习吧，等你哟！";
        // The text must start with 我在, contain the building, room and seat markers and end with
        // the closing sentence of SHARE_TEMPLATE.
        if (!wxContent.startsWith(start) || !wxContent.contains(building)
                || !wxContent.contains(roomTxt) || !wxContent.contains(seatTxt)
                || !wxContent.endsWith(endTxt)) {
            return false;
        }
        // Texts longer than 46 characters are rejected even when every marker matches.
        if (wxContent.length() > 46) {
            return false;
        }
        return true;
    }


}
