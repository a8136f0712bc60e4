/*
 * First of two confirmation steps before a community is disbanded. A positive answer only opens a
 * second alert, and that alert's callback performs the deletion, so one tap cannot disband the
 * community.
 */
package com.brivovel.tiwang.community.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.ui.dialog.DialogHelper;

/** 第一次确认对话框回调类。 */
class CmuDisbandDialogCallback implements DialogActionListener {
    final CmuMessageActivity activity;
    CmuDisbandDialogCallback(CmuMessageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPositive(DialogHandle dialog) {
        DialogHelper.DialogContent content = new DialogHelper.DialogContent("再次您确认您确定要解散社区吗？",
                true, true, new CmuDisbandConfirmCallback(this));
        DialogHelper.showAlert(activity.activity, content);
    }
    @Override
    public void onNegative(DialogHandle dialog) { }
}
