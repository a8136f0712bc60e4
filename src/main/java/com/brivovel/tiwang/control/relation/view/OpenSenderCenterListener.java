/*
 * Click handler that opens AuthorCenterActivity for the user who sent the dialog's relation
 * message. It uses the dialog's activity to launch it.
 */
package com.brivovel.tiwang.control.relation.view;

import android.text.TextUtils;
import android.view.View;

import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.control.relation.model.MimcGuanXiMsg;

class OpenSenderCenterListener implements View.OnClickListener {
    final RelationMsgDialog.DialogContent dialog;

    OpenSenderCenterListener(RelationMsgDialog.DialogContent dialogContent) {
        this.dialog = dialogContent;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        MimcGuanXiMsg mimcGuanXiMsg = this.dialog.message;
        // Nothing happens when the dialog has no message or the sender id is null or empty, so the
        // activity is never launched without a user id.
        if (mimcGuanXiMsg != null && !TextUtils.isEmpty(mimcGuanXiMsg.getSendUserId())) {
            AuthorCenterActivity.launch(this.dialog.activity, this.dialog.message.getSendUserId());
        }
    }
}
