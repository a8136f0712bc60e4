/*
 * On click, shows a left-aligned alert with five numbered tips. They cover image retention on the
 * server, where received text messages are kept, deleting messages, swipe-to-delete on this list,
 * and conduct. The alert is sized to 90% of the screen width and 50% of its height.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import android.view.Gravity;
import android.view.View;

import app.image2.ScreenUtils;

import com.brivovel.tiwang.ui.dialog.DialogHelper;

class HelpTipsClickListener implements View.OnClickListener {
    final SMiConvListActivity activity;

    HelpTipsClickListener(SMiConvListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String tip1 = (1) + "：图片消息在发送后14天从服务器删除，若本地已查看图片，将会存放在手机本地，可通过删除聊天记录方式删除。\n";
        String tip2 = (2) + "：文字消息发送后，若对方已接收服务器就会删除记录，已接收的消息仅存放在手机本地(首页或者聊天列表显示了消息数字代表已接收)\n";
        String tip3 = (3) + "：聊天页面点击右上角操作可以选择删除消息。\n";
        String tipRecord = (4) + "：本业记录左滑可根据弹框提示选中是否删除和TA所有聊天记录。\n";
        String tipCivil = (5) + "：请文明发言，违规发言禁言套餐时刻准备着。\n\n";
        DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(tip1 + tip2 + tip3 + tipRecord + tipCivil, null);
        dialogContent.gravity = Gravity.LEFT;
        dialogContent.submitText=null;
        // Integer arithmetic. For example, a 1080 px wide screen gives 972 px.
        dialogContent.width = ScreenUtils.getScreenWidth(activity.activity) * 90 / 100;
        dialogContent.height = ScreenUtils.getScreenHeight(activity.activity) * 50 / 100;
        DialogHelper.showAlert(activity.activity, dialogContent);
    }
}
