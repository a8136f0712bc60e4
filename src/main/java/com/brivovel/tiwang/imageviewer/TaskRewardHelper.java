/*
 * Grants gold for a finished task and tells the user about it. awardGold credits the gold through
 * UserInfoHelper, using a reason made of a fixed prefix plus the task name, logs the amount, and
 * then shows an alert whose text contains the award and the current balance.
 */
package com.brivovel.tiwang.imageviewer;

import android.app.Activity;
import android.content.Context;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.dao.UserInfoDao;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.ui.dialog.DialogHelper;

public class TaskRewardHelper {

    private static final String TAG = "TaskHelper";

    public void awardGold(Activity activity, int awardNumber, UserInfoDao userInfoDao, String taskName) {

        //增加金币，弹框奖励
        UserInfoHelper.addGoldWithReason(awardNumber, "\u8d5a\u91d1" + taskName);
        LogUtils.debug(TAG + "addGold gold=" + awardNumber);
        // The dialog is built after the credit call returns, so the balance that showRewardDialog
        // reads from getGold2 is read after addGoldWithReason has run.
        showRewardDialog(activity,awardNumber);
    }

    public void showRewardDialog(Context context, int awardNumber) {
        String message = "\u606d\u559c\u4f60\u83b7\u5f97\u4efb\u52a1\u5956\u52b1\uff1a" + awardNumber + " \u91d1\u5e01\uff0c\u60a8\u76ee\u524d\u4f59\u989d\u4e3a\uff1a" + UserInfoHelper.getGold2() + " \u91d1\u5e01";
        // Both buttons of this alert go to DialogDismissCallback, which only closes it.
        DialogHelper.showAlert(context, new DialogHelper.DialogContent(message, "", "", true, true, true, new DialogDismissCallback(this)));
    }
}
