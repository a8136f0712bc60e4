/*
 * Opens the message dialog for the tapped row. It looks the message up in the activity's msgs by
 * position, which matches the rows because the adapter reads the same list.
 */
package com.brivovel.tiwang.control.relation.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.control.relation.model.MimcGuanXiMsg;

class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final GuanXiMessageListActivity activity;

    MessageItemClickListener(GuanXiMessageListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MimcGuanXiMsg msg = activity.msgs.get(position);
        activity.showMsgDialog(msg);
    }
}
