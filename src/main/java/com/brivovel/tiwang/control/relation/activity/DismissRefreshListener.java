/*
 * Reloads the activity's message list each time the dialog it is attached to is dismissed, so
 * changes made from the dialog appear in the list.
 */
package com.brivovel.tiwang.control.relation.activity;

import android.content.DialogInterface;

class DismissRefreshListener implements DialogInterface.OnDismissListener {

    final GuanXiMessageListActivity activity;

    DismissRefreshListener(GuanXiMessageListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.refreshList();
    }
}
