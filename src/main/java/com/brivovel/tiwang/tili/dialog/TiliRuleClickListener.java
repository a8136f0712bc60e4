/*
 * Handles the stamina dialog's rule button by starting XYGTiLiRullActivity from the dialog's
 * activity. The dialog stays open, so its countdown keeps running.
 */
package com.brivovel.tiwang.tili.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brivovel.tiwang.players.xieYinGeng.activity.XYGTiLiRullActivity;

class TiliRuleClickListener implements View.OnClickListener {

    final TiliDialogs.NoTiLiDialog dialog;

    TiliRuleClickListener(TiliDialogs.NoTiLiDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 打开体力规则页面
        Intent rule = new Intent(dialog.activity, XYGTiLiRullActivity.class);
        dialog.activity.startActivity(rule);
    }
}
