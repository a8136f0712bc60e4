/*
 * Maps the checked radio button to the dialog's level, 2 or 3 for their buttons and 1 for any
 * other id, then rebuilds the cards to match the new level.
 */
package com.brivovel.tiwang.players.jiYiDaShi.view;

import android.widget.RadioGroup;

import com.brivovel.tiwang.R;

class SubLevelChangeListener implements RadioGroup.OnCheckedChangeListener {
    final JiYiDaShiDialog.GameDialog gameDialog;

    SubLevelChangeListener(JiYiDaShiDialog.GameDialog dialog) {
        this.gameDialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.radio_2) {
            this.gameDialog.level = 2;
        } else if (i == R.id.radio_3) {
            this.gameDialog.level = 3;
        } else {
            this.gameDialog.level = 1;
        }
        this.gameDialog.setupCards();
    }
}
