/*
 * On a long press, asks whether to delete the message at that position, read from the activity's
 * msgs. Returning true consumes the event, so no plain item click follows it.
 */
package com.brivovel.tiwang.control.relation.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.control.relation.model.MimcGuanXiMsg;

class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener{

    final GuanXiMessageListActivity activity;

    MessageItemLongClickListener(GuanXiMessageListActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MimcGuanXiMsg msg = activity.msgs.get(position);
        activity.confirmDelete(msg);
        return true;
    }
}
