/*
 * Opens the current question image in the full-screen viewer when tapped, and does nothing while
 * the activity's `imageEnabled` flag is false.
 */
package com.brivovel.tiwang.players.base;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final BGuessActivity activity;

    ImageClickListener(BGuessActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (!activity.imageEnabled) {
            return;
        }
        activity.showQuestionImage();
    }
}
