/*
 * When clicked, shows a numbered list of chat-usage tips in an alert dialog sized to 90% of the
 * screen width and 50% of its height.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import android.view.View;

import app.image2.ScreenUtils;

import com.brivovel.tiwang.ui.dialog.DialogHelper;

class ConvTipClickListener implements View.OnClickListener {
    final SConvListActivity activity;

    ConvTipClickListener(SConvListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StringBuilder sb = new StringBuilder();
        // num is pre-incremented before each tip is appended, so the five tips are numbered 1 to
        // 5.
        int num = 0;
        sb.append(++num);
        sb.append(new StringBuilder().append("：新版私聊服务器只保留14天消息(包括图片)。").append("\n").toString());
        sb.append(++num);
        sb.append(new StringBuilder().append("：请注意超过14天未读的消息对方无法再收到，需要重发。").append("\n").toString());
        sb.append(++num);
        sb.append("：聊天页面点击右上角操作可以选择删除消息。\n");
        sb.append(++num);
        sb.append("：本业记录左滑可根据弹框提示选中是否删除和TA所有聊天记录。\n");
        sb.append(++num);
        // The double newline leaves a blank line after the last tip.
        sb.append("：请文明发言，违规发言禁言套餐时刻准备着。\n\n");

        DialogHelper.DialogContent content = new DialogHelper.DialogContent(sb.toString(), null);
        // A gravity of 3 equals Android's Gravity.LEFT, which left-aligns the tip text.
        content.gravity = 3;
        content.submitText = null;
        // For example, on a 1080-pixel-wide screen the dialog is 1080 * 90 / 100 = 972 pixels
        // wide, and integer division drops any fraction.
        content.width = ScreenUtils.getScreenWidth(activity.activity) * 90 / 100;
        content.height = ScreenUtils.getScreenHeight(activity.activity) * 50 / 100;
        DialogHelper.showAlert(activity.activity, content);
    }
}
