/*
 * Handles the outcome of the join-seat dialog. On success it saves the seat locally and reloads
 * the grid. On failure it turns known server codes into a jump prompt or a toast.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import com.brivovel.tiwang.control.zixishi.model.ZXSeat;
import com.brivovel.tiwang.control.zixishi.view.JoinDialogHelper;
import com.brivovel.tiwang.zixi.ZiXiUtil;

class JoinSeatCallback implements JoinDialogHelper.DialogCallBack {
    final ZXRoomDeskListActivity activity;

    JoinSeatCallback(ZXRoomDeskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeatJoined(ZXSeat seat) {
        activity.toast("恭喜您成功加入到" + seat.getId() + "号座位");
        ZiXiUtil.saveMySeat(seat);
        activity.loadSeatList();
    }

    @Override
    public void onJoinFailed(String code, String msg) {
        // Code 18001 offers a jump to the room the user already studies in. Code 18003 also
        // reloads the list so the taken seat shows as occupied.
        if (code.equals("18001")) {
            activity.showJumpDialog("您当前已经在自习中了,是否要跳转到您所在自习教室？");
        } else if (code.equals("18002")) {
            activity.toast("加入失败，当前时间没有开放自习室，夜深了，请注意休息哟");
        } else if (code.equals("18003")) {
            activity.toast("加入失败，该作为已经有其他人了，请换个位置吧");
            activity.loadSeatList();
        } else {
            activity.toast("加入失败，错误码：" + code + "  message=" + msg);
        }
    }
}
