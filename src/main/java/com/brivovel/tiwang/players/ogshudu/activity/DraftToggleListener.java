/*
 * Toggles manual draft mode on the board and then restyles the draft controls to match the new
 * mode.
 */
package com.brivovel.tiwang.players.ogshudu.activity;

import android.view.View;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.util2.ThemeColorUtil;

class DraftToggleListener implements View.OnClickListener {
    final ShuDuGameActivity activity;

    DraftToggleListener(ShuDuGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.boardView.toggleDraft();
        // Read after toggling, so mode is the new state. True gives the open icon and the theme
        // text colour, false gives the close icon and black text.
        boolean mode = this.activity.boardView.draftMode;
        activity.setImageTint(activity.draftImage, mode);
        activity.setImageTint(activity.draftToggleImage, mode);
        activity.draftToggleImage.setImageResource(mode ? R.drawable.sdicon_draft_open : R.drawable.sdicon_draft_close);
        activity.draftText.setTextColor(mode ? ThemeColorUtil.getThemeColor() : activity.getResources().getColor(R.color.black));
    }
}
