/*
 * Completes a gold-paid hint once the dialog's positive button is pressed. It charges the given
 * cost, then puts the correct number from hintSource into the board's selected answer. The
 * negative button does nothing.
 */
package com.brivovel.tiwang.players.ogshudu.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.shudu.model.ShuDuItem;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.UserInfoHelper;

class HintRewardCallback implements DialogActionListener {
    final ShuDuGameActivity activity;
    final int cost;
    final ShuDuItem hintSource;

    HintRewardCallback(ShuDuGameActivity activity, int cost, ShuDuItem hintSource) {
        this.activity = activity;
        this.cost = cost;
        this.hintSource = hintSource;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        // Gold is deducted before getGold2 is read, so the message shows the balance after paying.
        // For example, 500 gold minus a cost of 100 shows 400.
        UserInfoHelper.addGold(-cost);
        activity.soundPlayer.playSound(R.raw.money);
        int hintValue = hintSource.getRightNumber();
        // The number comes from hintSource's getRightNumber, the item captured when the callback
        // was built.
        activity.boardView.setSelectAnswer(hintValue);
        String info = "已为您成功提示数字【" + hintValue + "】剩余" + UserInfoHelper.getGold2() + "金币";
        DialogHelper.showAlertMessage(activity.activity, info);
        activity.showGold();
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
    }
}
