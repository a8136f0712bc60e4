/*
 * Listens to the confirm dialog for creating a HeJi. Cancelling only shows a toast. Confirming
 * sends the stored name and description to the server, and the result comes back to the activity
 * through HeJiCreateResultCallback.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.server.server.ServerUtil;

class HeJiCreateDialogCallback implements DialogActionListener {
    final ActivityHeJiCreate activity;
    final String groupName;
    final String groupDesc;

    HeJiCreateDialogCallback(ActivityHeJiCreate activity,String groupName,String groupDesc){
        this.activity=activity;
        this.groupName=groupName;
        this.groupDesc=groupDesc;
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
        activity.showToast("已取消创建");
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        // The result callback is given this object and reaches the activity through its activity
        // field.
        ServerUtil.heJiCreate(groupName,groupDesc,new HeJiCreateResultCallback(this));
    }
}
