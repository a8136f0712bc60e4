/*
 * Handles the server reply to a mute request from MuteDialog. On success it notifies the caller
 * and records the action in several reports.
 */
package com.brivovel.tiwang.ui.dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;
import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.AdminReportManager;

class MuteResultCallback implements ResponseCallback<Boolean> {
    final int muteDays;
    final String reason;
    final MuteDialog.EditDialog dialog;

    MuteResultCallback(MuteDialog.EditDialog dialog, int muteDays, String reason) {
        this.dialog = dialog;
        this.muteDays = muteDays;
        this.reason = reason;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        // On true it shows a toast and calls the optional callback. It then builds a report text
        // naming the operator and the muted user with the days and reason, sends it to
        // CrashReporter and AdminReportManager, and records a shorter action line before closing
        // the dialog.
        if (aBoolean) {
            ToastUtils.showLongToast(dialog.context, "禁言成功");
            if (dialog.callback != null) {
                dialog.callback.onMuted();
            }

            String content = UserInfoHelper.getUserName() + "(" + UserInfoHelper.getIdCode2() + ")禁言：" + dialog.targetNickname + "(" + dialog.targetAccount + ")(" + dialog.targetUserId + ")" + muteDays + "天；————\n原因：" + reason;
            CrashReporter.report("禁言", content + "\n管理者信息" + AdminReportManager.buildAdminWorkSummary());
            AdminReportManager.reportAdminException("禁言操作", content);
            // This shorter line leaves out the operator and the target user id that the content
            // above includes.
            String action = "禁言：" + dialog.targetNickname + "(" + dialog.targetAccount + ")" + muteDays + "天；原因：" + reason;
            AdminReportManager.recordAdminAction(action, 4);

            dialog.dismiss();
        } else {
            // A false result and onFailed both only show a toast and leave the dialog open for
            // another try.
            ToastUtils.showLongToast(dialog.context, "禁言失败，请联系客服");
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        ToastUtils.showLongToast(dialog.context, "禁言失败，错误码：" + errorCode);
    }
}
