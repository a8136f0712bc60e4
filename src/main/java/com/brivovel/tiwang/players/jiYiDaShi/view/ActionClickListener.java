/*
 * Click handler that hands the tap to the shared game dialog, which reports the result and
 * dismisses itself.
 */
package com.brivovel.tiwang.players.jiYiDaShi.view;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final JiYiDaShiDialog.GameDialog gameDialog;

    ActionClickListener(JiYiDaShiDialog.GameDialog dialog) {
        this.gameDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.gameDialog.notifyResultAndDismiss();
    }
}
