/*
 * Click handler for answer buttons: it reads the AnsTextViewTag stored on the clicked view and
 * passes that tag's index and enabled flag to the board view's doAnswerClick.
 */
package com.brivovel.tiwang.players.ogshudu.activity;

import android.view.View;

class CellClickListener implements View.OnClickListener {
    final ShuDuGameActivity activity;

    CellClickListener(ShuDuGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A view without an AnsTextViewTag throws here, or on the next line if its tag is null.
        ShuDuGameActivity.AnsTextViewTag type = (ShuDuGameActivity.AnsTextViewTag) view.getTag();
        int value = type.index;
        activity.boardView.doAnswerClick(value, type.enabled);
    }
}
