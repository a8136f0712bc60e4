package com.brivovel.tiwang.activity.userinfo;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a tapped row to the activity, using the row position as an index into itemList.
 */
class GoldItemClickListener implements AdapterView.OnItemClickListener {
    final GoldActivity activity;

    GoldItemClickListener(GoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes position lines up with itemList, which must be the list backing the adapter.
        GoldActivity.access$55500(this.activity, this.activity.itemList.get(position));
    }
}
