/*
 * Applies the choice from the comment-permission radio dialog to the edit screen, then refreshes
 * the label that shows whether commenting is on.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.circle.view.dialog.RadioListDialogs;

class CommentSwitchCallback implements RadioListDialogs.DialogCallBack {
    final UpdatePyqActivity activity;


    CommentSwitchCallback(UpdatePyqActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onOptionSelected(int position, String value) {
        // Only the exact "开启评论" option turns commenting on; any other selected value, including
        // the second option, turns it off.
        activity.canComment = value.equals("开启评论");
        activity.refreshCommentText();
    }


}
