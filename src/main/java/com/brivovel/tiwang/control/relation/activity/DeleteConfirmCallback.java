/*
 * Handles the answer to the delete-confirmation dialog for one relation message. Confirming
 * deletes the message from the activity's store and then reloads the list. The reload is needed
 * because the adapter reads the activity's msgs list, which still holds the deleted item until
 * refreshList replaces it. Cancelling does nothing.
 */
package com.brivovel.tiwang.control.relation.activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;
import com.brivovel.tiwang.control.relation.model.MimcGuanXiMsg;

class DeleteConfirmCallback implements DialogActionListener {

    final GuanXiMessageListActivity activity;
    final MimcGuanXiMsg msg;

    DeleteConfirmCallback(GuanXiMessageListActivity activity, MimcGuanXiMsg msg){
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void onPositive(DialogHandle dialog) {
        activity.msgStore.deleteMsgById(msg.getId());
        activity.refreshList();
    }

    @Override
    public void onNegative(DialogHandle dialog) {
    }
}
