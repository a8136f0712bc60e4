/*
 * Handles the result of posting one batch of counted study experience. On success it adds the
 * batch to the running total and restarts counting from the time the batch was counted up to. It
 * then either ends the session or restarts the timer ticks. A failure or the daily task limit only
 * raises an alert.
 */
package com.brivovel.tiwang.control.zixishi.view;

import android.view.View;

import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.LevelExpUtil;
import lib.anim.view.animator.Animate;

class AddExpCallback implements LevelExpUtil.IAddExpCallBack {
    final ZXEarnExpDialogView view;
    /**
     * Points requested in this batch; this, not the server-reported addedExp, is what goes into
     * earnedExp.
     */
    final int unPostExp;
    /**
     * Time the batch was counted up to; on success it becomes the new counting baseline.
     */
    final long lNowTime;

    AddExpCallback(ZXEarnExpDialogView view, int unPostExp, long lNowTime) {
        this.view = view;
        this.unPostExp = unPostExp;
        this.lNowTime = lNowTime;
    }

    @Override
    public void onExpAdded(boolean bSuccess, int addedExp, String errorCode) {
        if (!bSuccess) {
            String comfirmTip = "经验值提交失败：错误码：" + errorCode;
            DialogHelper.showAlertMessage(view.activity, comfirmTip);
        } else {
            // The requested amount is added, so the total can differ from the addedExp shown in
            // the toast.
            view.earnedExp += unPostExp;
            Animate.target(new View[]{view.postedExpNum}).duration(1000).fadeOut().start();
            // Zeroing lastExp lets the next refresh fade the pending count in again.
            view.lastExp = 0;

            view.setBeginTime(lNowTime, "添加经验后设置nowTime");
            view.showAddedExpToast(addedExp);

            if (view.isOver) {
                view.finishEarning();
            } else {
                // Restarts the refresh (101) and title animation (102) ticks that reloadSeatInfo
                // stopped before the request.
                view.handler.sendEmptyMessage(101);
                view.handler.sendEmptyMessage(102);
            }
        }
    }

    @Override
    public void onTaskLimitReached() {
        DialogHelper.showAlertMessage(view.activity, "今日该任务已完成，明天再来吧");
    }
}
