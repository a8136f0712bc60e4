/*
 * Finishes an unmute started by UnmuteClickListener, reaching the target user through that
 * listener's AuthorCenterActivity. On a true result it builds one description of the acting admin
 * and the target. It sends that description to CrashReporter with an admin work summary and to
 * AdminReportManager, and records the action with the value 5. It then shows a toast and reloads
 * the user center. A false result or a failure only shows a toast.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;
import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.AdminReportManager;

/**
 * Callback for unmute admin action.
 */
class UnmuteCallback implements ResponseCallback<Boolean> {

    final UnmuteClickListener unmuteAction;

    UnmuteCallback(UnmuteClickListener unmuteAction) {
        this.unmuteAction = unmuteAction;
    }

    @Override
    public void onSuccess(Boolean v) {
        if (v) {
            // desc names the acting user by getUserName and getIdCode2, then the target by name,
            // getIdCode and getSearchUserId, each in parentheses.
            String desc = UserInfoHelper.getUserName() + "(" + UserInfoHelper.getIdCode2() + ")解禁："
                    + unmuteAction.authorCenterActivity.userInfo.getName() + "(" + unmuteAction.authorCenterActivity.userInfo.getIdCode() + ")"
                    + "(" + unmuteAction.authorCenterActivity.userInfo.getSearchUserId() + ")";
            CrashReporter.report("解禁", desc + "\n管理者信息" + AdminReportManager.buildAdminWorkSummary());
            AdminReportManager.reportAdminException("解禁操作", desc);
            AdminReportManager.recordAdminAction("解禁：" + unmuteAction.authorCenterActivity.userInfo.getName() + "(" + unmuteAction.authorCenterActivity.userInfo.getIdCode() + ")", 5);

            ToastUtils.showLongToast(unmuteAction.authorCenterActivity.appContext, "已解除禁言");
            unmuteAction.authorCenterActivity.loadUserCenter();
        } else {
            ToastUtils.showLongToast(unmuteAction.authorCenterActivity.appContext, "解除禁言失败，请联系客服");
        }
    }

    @Override
    public void onFailed(String failCode, String message) {
        ToastUtils.showLongToast(unmuteAction.authorCenterActivity.appContext, "解除禁言失败，错误码：" + failCode);
    }
}
