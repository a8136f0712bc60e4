/*
 * Dialog listener for deleting the collection shown in ActivityHeJiDetail. Cancelling does
 * nothing; confirming sends the collection id as a string to ServerUtil.heJiDelete, and
 * HeJiDeleteCallback handles the reply.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.server.server.ServerUtil;

class DeleteConfirmListener implements DialogActionListener {
    final ActivityHeJiDetail activity;
    DeleteConfirmListener(ActivityHeJiDetail activity){
        this.activity = activity;
    }
    @Override
    public void onNegative(DialogHandle dialogHandle) {
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        ServerUtil.heJiDelete(activity.heJiResult.getId() + "", new HeJiDeleteCallback(this));
    }
}
