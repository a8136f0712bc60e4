/*
 * Confirm on the search dialog calls searchUser with false; the negative button leaves every state
 * untouched.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

/**
 * Dialog callback: on confirm, runs the user search.
 */
class SearchUserRefreshCallback implements DialogActionListener {
    final SearchUserActivity searchUserActivity;

    SearchUserRefreshCallback(SearchUserActivity activity) {
        searchUserActivity = activity;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        searchUserActivity.searchUser(false);
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
        // no-op
    }
}
