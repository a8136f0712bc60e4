/*
 * Routes a tap on a row of GoldActivity's app list to handleAppTask with the app at that position;
 * the id and view arguments are not used.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.view.View;
import android.widget.AdapterView;

class GoldItemClickListener implements AdapterView.OnItemClickListener {
    final GoldActivity activity;

    GoldItemClickListener(GoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position lines up with visibleApps, the list backing the adapter.
        this.activity.handleAppTask(this.activity.visibleApps.get(position));
    }
}
