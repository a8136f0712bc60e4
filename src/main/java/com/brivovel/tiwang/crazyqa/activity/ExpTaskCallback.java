/*
 * Receives the outcome of submitting the timed experience task. Success shows the completion
 * dialog and re-checks tasks, failure shows the error code in an alert, and a reached daily limit
 * shows a toast.
 */
package com.brivovel.tiwang.crazyqa.activity;

import com.brivovel.tiwang.modelocal.level.ExpTask;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.LevelExpUtil;

class ExpTaskCallback implements LevelExpUtil.IAddExpCallBack {
    final CountdownHandler handler;
    final ExpTask expTask;
    ExpTaskCallback(CountdownHandler h,ExpTask t){handler=h;expTask=t;}
    @Override
    public void onExpAdded(boolean isSuccess, int expAdd, String code) {
        if (isSuccess) {
            // The activity is reached through the handler that created this callback, and the
            // dialog is shown before checkTaskAndLoad runs.
            handler.activity.showTaskCompleteDialog(expTask);
            handler.activity.checkTaskAndLoad();
        } else {
            String msg = "经验值提交失败：错误码：" + code;
            DialogHelper.showAlertMessage(handler.activity.activity, msg);
        }
    }

    @Override
    public void onTaskLimitReached() {
        handler.activity.showToast("今天该任务已全部完成");
    }
}
