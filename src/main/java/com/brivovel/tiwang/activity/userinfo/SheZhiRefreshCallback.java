/*
 * Confirm on a settings dialog calls startWxLogin only when needRefresh is true; with false, and
 * on cancel, nothing happens.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

class SheZhiRefreshCallback implements DialogActionListener {
    final SheZhiUserInfoActivity sheZhiUserInfoActivity;
    /**
     * Set once at construction, so each dialog's confirm behaviour is fixed.
     */
    final boolean needRefresh;

    SheZhiRefreshCallback(SheZhiUserInfoActivity activity, boolean needRefresh) {
        sheZhiUserInfoActivity = activity;
        this.needRefresh = needRefresh;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        if (needRefresh) {
            sheZhiUserInfoActivity.startWxLogin();
        }
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
    }
}
