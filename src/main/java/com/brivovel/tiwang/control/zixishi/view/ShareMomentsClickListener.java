/*
 * Builds share text for the dialog's current seat and passes it to shareToMoments, which runs the
 * interval and gold checks and asks for confirmation before sharing.
 */
package com.brivovel.tiwang.control.zixishi.view;

import android.view.View;

import com.brivovel.tiwang.zixi.ZiXiUtil;

class ShareMomentsClickListener implements View.OnClickListener {
    final SeatInfoDialogHelper.SeatInfoDialog dialog;

    ShareMomentsClickListener(SeatInfoDialogHelper.SeatInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String shareText = ZiXiUtil.buildShareText(dialog.seat);
        dialog.shareToMoments(shareText);
    }
}
