/*
 * Wraps the caller's callback for comment deletion. After forwarding the reason, it reports the
 * deletion through CrashReporter and records it through AdminReportManager, using the comment's
 * author as the affected user.
 */
package com.brivovel.tiwang.ui.dialog;

import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.circle.model.ArticleCommentInfo;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.AdminReportManager;

class DeleteCommentCallback implements AdminReasonDialog.DialogCallBack {
    final AdminReasonDialog.DialogCallBack callback;
    final ArticleCommentInfo commentInfo;

    DeleteCommentCallback(AdminReasonDialog.DialogCallBack callback, ArticleCommentInfo commentInfo) {
        this.callback = callback;
        this.commentInfo = commentInfo;
    }

    @Override
    public void onReasonEntered(String reason) {
        if (callback != null) {
            callback.onReasonEntered(reason);
        }
        // The report pairs the operator's name, code and work summary with the author's name and
        // id, the reason and the comment text.
        ArticleAuthor author = commentInfo.getCommentUser();
        String msg = "删除评论操作者：" + UserInfoHelper.getUserName() + "[" + UserInfoHelper.getIdCode2() + "]" + "——[" + AdminReportManager.buildAdminWorkSummary() + "]\n被操作者：" + author.getName() + "[" + author.getUserId() + "]\n原因：" + reason + "—评论内容：" + commentInfo.getCommentContent();
        CrashReporter.report("删除评论——" + UserInfoHelper.getUserName() + "—" + author.getName(), msg);
        // This wrapper passes category 3 to the action log, along with the author's id code, user
        // id, comment text and reason.
        AdminReportManager.recordAdminAction("删除评论：" + author.getName() + "(" + author.getIdCode() + ") (" + author.getUserId() + ")——评论内容：" + commentInfo.getCommentContent() + "——原因：" + reason, 3);
    }
}
