/*
 * Opens the profile of a message's sender when the id code is clicked, through the adapter's
 * openUserCenter. A new instance is made on each bind, so it matches the row's current message.
 */
package com.brivovel.tiwang.control.relation.activity;

import android.view.View;

import com.brivovel.tiwang.control.relation.model.MimcGuanXiMsg;

class IdCodeClickListener implements View.OnClickListener {
    final GuanXiMessageListActivity.MessageListAdapter adapter;
    final MimcGuanXiMsg msg;

    IdCodeClickListener(GuanXiMessageListActivity.MessageListAdapter adapter, MimcGuanXiMsg msg) {
        this.adapter = adapter;
        this.msg = msg;
    }


    @Override
    public void onClick(View v) {
        adapter.openUserCenter(msg.getSendUserId());
    }
}
