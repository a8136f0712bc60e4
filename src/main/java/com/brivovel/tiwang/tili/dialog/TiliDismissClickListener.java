/*
 * Handles the stamina dialog's main button. If TiLiManager reports no stamina left, it finishes
 * the owning activity; in every case it then dismisses the dialog.
 */
package com.brivovel.tiwang.tili.dialog;

import android.view.View;

import com.brivovel.tiwang.xieyin.stamina.TiLiManager;

class TiliDismissClickListener implements View.OnClickListener{

    final TiliDialogs.NoTiLiDialog dialog;

    TiliDismissClickListener(TiliDialogs.NoTiLiDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 体力已耗尽，退出游戏
        if(TiLiManager.getTiLiNum() <= 0){
            dialog.activity.finish();
        }
        dialog.dismiss();
    }
}
