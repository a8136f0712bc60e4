/*
 * Confirm-dialog listener bound to one user. The positive action asks the user list activity to
 * remove that user, and the negative action does nothing, so cancelling leaves the list unchanged.
 */
package com.brivovel.tiwang.community.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.community.model.CommunityUser;

class UserActionListener implements DialogActionListener {

    final CommunityUser user;
    final CmuUserListActivity activity;

    UserActionListener(CmuUserListActivity activity, CommunityUser user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        this.activity.removeUser(this.user);
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
    }
}
