/*
 * Long-click listener for the collect list screen: it returns false, so every long click is left
 * unconsumed, and it does not use its activity.
 */
package com.brivovel.tiwang.crazyqa.activity;

import android.view.View;

class CollectLongClickListener implements View.OnLongClickListener {
    final CrazyCollectListActivity activity;
    CollectLongClickListener(CrazyCollectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

}
