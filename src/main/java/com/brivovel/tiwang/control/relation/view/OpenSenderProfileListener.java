/*
 * Click handler that takes the user from the relation message dialog to the sender's
 * AuthorCenterActivity page. It launches through the dialog's activity.
 */
package com.brivovel.tiwang.control.relation.view;

import android.text.TextUtils;
import android.view.View;

import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.control.relation.model.MimcGuanXiMsg;

class OpenSenderProfileListener implements View.OnClickListener {
    final RelationMsgDialog.DialogContent dialog;

    OpenSenderProfileListener(RelationMsgDialog.DialogContent dialogContent) {
        this.dialog = dialogContent;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        MimcGuanXiMsg mimcGuanXiMsg = this.dialog.message;
        // The launch is skipped when the message is missing or has a null or empty sender id, so a
        // tap in that state does nothing.
        if (mimcGuanXiMsg != null && !TextUtils.isEmpty(mimcGuanXiMsg.getSendUserId())) {
            AuthorCenterActivity.launch(this.dialog.activity, this.dialog.message.getSendUserId());
        }
    }
}
