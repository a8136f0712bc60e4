/*
 * Handles the server's answer to ending a study. It deducts gold only for a gold exit, then clears
 * the seat both in ZiXiUtil and on the screen and reloads the list. Any other answer only shows a
 * failure toast.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.zixi.ZiXiUtil;

/**
 * After the server ends the study: the saved seat is cleared, the gold of a gold exit (goldCost holds
 * the amount, 0 for the video exit) is deducted locally and the seat list reloaded.
 */
class ExitStudyCallback implements ResponseCallback<Boolean> {
    final ZXRoomDeskListActivity activity;
    final boolean byExitVideo;
    final int goldCost;

    ExitStudyCallback(ZXRoomDeskListActivity activity, boolean byExitVideo, int goldCost) {
        this.activity = activity;
        this.byExitVideo = byExitVideo;
        this.goldCost = goldCost;
    }

    @Override
    public void onSuccess(Boolean data) {
        // A null or false result counts as failure, and the seat and gold are left untouched.
        if (data != null && data) {
            // Example: a gold exit with goldCost 20 adds -20 gold with the reason text. A video
            // exit, or a cost of 0, skips the deduction.
            if (!byExitVideo && goldCost > 0) {
                UserInfoHelper.addGoldWithReason(-goldCost, "退出自习");
            }
            ZiXiUtil.clearMySeat();
            activity.mySeat = null;
            activity.toast("已退出自习");
            activity.loadSeatList();
        } else {
            activity.toast("退出自习失败，请刷新后重试");
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        // Only the error code is shown; errorMsg is not displayed.
        activity.toast("退出自习失败，错误码：" + errorCode);
    }
}
