/*
 * Reacts to the ad manager's close callback by setting the bottom padding of the activity's
 * content layout to zero, keeping the other three paddings, and hiding the ad container.
 */
package com.brivovel.tiwang.players.idiomjielong.activity;

import android.view.View;

import com.brivovel.tiwang.ad.AdManager;

class AdCloseListener implements AdManager.ADListener {
    final IdiomJieLongActivity activity;

    AdCloseListener(IdiomJieLongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClose() {
        activity.rlContent.setPadding(activity.rlContent.getPaddingLeft() //
                , activity.rlContent.getPaddingTop() //
                , activity.rlContent.getPaddingRight() //
                , 0);
        activity.layoutAd.setVisibility(View.GONE);
    }
}
