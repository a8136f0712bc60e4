/*
 * Handles the result of submitting video-ad experience. On success it shows the amount gained and
 * refreshes the activity. On failure it shows the error text, and when the task limit is reached
 * it shows a notice.
 */
package com.brivovel.tiwang.activity.level;

import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;

class ExpAddCallback implements LevelExpUtil.IAddExpCallBack{
    final AddExpLevelActivity activity;
    /**
     * The amount that was submitted, kept so the success message can show it.
     */
    final int expValue;

    ExpAddCallback(AddExpLevelActivity activity, int exp) {
        this.activity = activity;
        this.expValue = exp;
    }

    @Override
    public void onExpAdded(boolean isSuccess, int code, String errorMessage){
        if (isSuccess) {
            String message1 = "恭喜获得：" + expValue + " 经验值";
            DialogHelper.showAlertMessage(activity.activity, message1);

            // refresh user info
            activity.refreshUserInfo();

        } else {
            // The message puts errorMessage after the error-code label; the code argument is not
            // used.
            String message1 = "经验值提交失败：错误码：" + errorMessage;
            DialogHelper.showAlertMessage(activity.activity, message1);

        }

    }

    @Override
    public void onTaskLimitReached() {
        String msg = "今日该任务已完成，明天再来吧";
        // This dialog is shown instead of a result when the task has already hit today's limit.
        DialogHelper.showAlertMessage(activity.activity, msg);
    }
}
