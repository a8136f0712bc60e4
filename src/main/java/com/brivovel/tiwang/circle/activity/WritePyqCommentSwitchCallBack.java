/*
 * Sets commentEnabled from the option chosen in a radio dialog, true only when its text equals
 * 开启评论 exactly, ignoring position, then refreshes the label.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.circle.view.dialog.RadioListDialogs;

class WritePyqCommentSwitchCallBack implements RadioListDialogs.DialogCallBack {

    final WritePyqActivity activity;

    WritePyqCommentSwitchCallBack(WritePyqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int position, String text) {
        activity.commentEnabled = text.equals("开启评论");
        activity.refreshRecommendText();
    }
}
