/*
 * Opens MessageListActivity from the adapter's activity when the bound view is tapped.
 */
package com.brivovel.tiwang.control.singlechat.adapter;

import android.content.Intent;
import android.view.View;

import com.brivovel.tiwang.circle.activity.MessageListActivity;

class OpenMessageListClickListener implements View.OnClickListener {
    final SConvListAdapter adapter;

    OpenMessageListClickListener(SConvListAdapter parent) {
        adapter = parent;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, MessageListActivity.class);
        // The boolean is passed under the key key_ispyq, so renaming the key changes what the
        // started activity receives.
        intent.putExtra("key_ispyq", true);
        adapter.activity.startActivity(intent);
    }
}
