/*
 * Turns the earn-exp view's callbacks into the room screen's loading indicator, and resets the
 * screen's own seat when the view reports the study over.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import com.brivovel.tiwang.control.zixishi.view.ZXEarnExpDialogView;
import com.brivovel.tiwang.zixi.ZiXiUtil;

/**
 * Shows the earn-exp view's loading state on the room screen; when the view finds the study time
 * over, the saved seat is cleared and the seat list reloaded.
 */
class EarnExpListener implements ZXEarnExpDialogView.DialogCallBack {
    final ZXRoomDeskListActivity activity;

    EarnExpListener(ZXRoomDeskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setLoading(boolean bLoading) {
        if (bLoading) {
            activity.showLoading();
        } else {
            activity.dismissLoading();
        }
    }

    @Override
    public void onSeatOver() {
        // Clears both the saved seat and the screen's mySeat before reloading, so nothing still
        // points at the finished seat when the list comes back.
        ZiXiUtil.clearMySeat();
        activity.mySeat = null;
        activity.loadSeatList();
    }
}
