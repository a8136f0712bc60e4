/*
 * Wraps the caller's callback for chat message deletion. After forwarding the reason, it sends a
 * crash-report entry and records an admin action naming the operator, the affected user, the
 * message content and the reason.
 */
package com.brivovel.tiwang.ui.dialog;

import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.chat.model.Chat;
import com.brivovel.tiwang.chat.model.ChatUser;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.AdminReportManager;

class DeleteChatCallback implements AdminReasonDialog.DialogCallBack {
    final AdminReasonDialog.DialogCallBack callback;
    final Chat chat;

    DeleteChatCallback(AdminReasonDialog.DialogCallBack callback, Chat chat) {
        this.callback = callback;
        this.chat = chat;
    }

    @Override
    public void onReasonEntered(String reason) {
        // The caller is notified before the report is built, so the caller still sees the reason
        // even if building the report throws.
        if (callback != null) {
            callback.onReasonEntered(reason);
        }
        ChatUser chatUser = chat.getUserInfo();
        String msg = "删除消息操作者：" + UserInfoHelper.getUserName() + "[" + UserInfoHelper.getIdCode2() + "]" + "——[" + AdminReportManager.buildAdminWorkSummary() + "]\n被操作者：" + chatUser.getName() + "[" + chatUser.getUserId() + "]\n原因：" + reason + "—消息内容：" + chat.getContent();
        CrashReporter.report("删除消息——" + UserInfoHelper.getUserName() + "—" + chatUser.getName(), msg);
        // This wrapper passes category 1 to the action log, while the comment wrapper passes 3 and
        // the article wrapper passes 2.
        AdminReportManager.recordAdminAction("删除评论：" + chatUser.getName() + "(" + chatUser.getIdCode() + ") (" + chatUser.getUserId() + ")——消息内容：" + chat.getContent() + "——原因：" + reason, 1);
    }
}
