/*
 * Opens XYGTiLiRullActivity through the activity's openActivity helper when the stamina view is
 * tapped.
 */
package com.brivovel.tiwang.players.xieYinGeng.activity;

import android.view.View;

/**
 * Tapping the stamina display opens the stamina rules.
 */
class TiliClickListener implements View.OnClickListener {
    final XieYinGengActivity activity;

    TiliClickListener(XieYinGengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openActivity(XYGTiLiRullActivity.class);
    }
}
