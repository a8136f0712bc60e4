/*
 * Receives the edited community from the info edit dialog, replaces the activity's community with
 * it and redraws the page, so the page shows what the dialog returned.
 */
package com.brivovel.tiwang.community.activity;

import com.brivovel.tiwang.community.dialog.CmuInfoEditDialogs;
import com.brivovel.tiwang.community.model.CommunityInfo;

class CmuInfoDialogCallback implements CmuInfoEditDialogs.DialogCallBack {
    final CmuMessageActivity activity;
    CmuInfoDialogCallback(CmuMessageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onUpdated(CommunityInfo newInfo) {
        activity.community = newInfo;
        activity.refreshView();
    }
}
