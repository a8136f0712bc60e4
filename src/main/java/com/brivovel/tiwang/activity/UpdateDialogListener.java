/*
 * Result listener for an app update started from HomeActivity; when the update is forced,
 * finishing closes the given activity whatever the finished flag says, and having no update does
 * nothing.
 */
package com.brivovel.tiwang.activity;

import android.app.Activity;

import app.update.callback.UpdateResultListener;
import com.brivovel.tiwang.model.response.appconfig.AppUpdate;

class UpdateDialogListener implements UpdateResultListener {
    final HomeActivity homeActivity;
    final AppUpdate update;
    final Activity activity;

    UpdateDialogListener(HomeActivity homeActivity, AppUpdate update, Activity activity) {
        this.homeActivity = homeActivity;
        this.update = update;
        this.activity = activity;
    }

    @Override
    public void onNoUpdate() {
    }

    @Override
    public void onFinished(boolean finished) {
        if (update.force) {
            activity.finish();
        }
    }
}
