/*
 * Wraps the caller's callback for article rejection in either circle. After forwarding the reason,
 * it builds a report with the operator, the author, the article content, its toString form and an
 * optional title, then sends it to CrashReporter and AdminReportManager.
 */
package com.brivovel.tiwang.ui.dialog;

import android.text.TextUtils;

import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.AdminReportManager;

class RejectArticleCallback implements AdminReasonDialog.DialogCallBack {
    final AdminReasonDialog.DialogCallBack callback;
    final ArticleInfo articleInfo;
    final int type;

    RejectArticleCallback(AdminReasonDialog.DialogCallBack callback, ArticleInfo articleInfo, int type) {
        this.callback = callback;
        this.articleInfo = articleInfo;
        this.type = type;
    }

    @Override
    public void onReasonEntered(String reason) {
        if (callback != null) {
            callback.onReasonEntered(reason);
        }
        ArticleAuthor author = articleInfo.getAuthorInfo();
        // The title segment is added only when the article has a non-empty title; with an empty
        // title, the reason follows the article info directly.
        String tempTitle = "";
        if (!TextUtils.isEmpty(articleInfo.getArticleTitle())) {
            tempTitle = "标题：" + articleInfo.getArticleTitle() + "—";
        }
        String circleName;
        // Any type other than TYPE_STUDY_ARTICLE is labeled as the friend circle, and that label
        // prefixes both the report title and the message.
        if (type == AdminReasonDialog.TYPE_STUDY_ARTICLE) {
            circleName = "学习圈";
        } else {
            circleName = "朋友圈";
        }
        String msg = circleName + "文章不通过，操作者：" + UserInfoHelper.getUserName() + "[" + UserInfoHelper.getIdCode2() + "]" + "——[" + AdminReportManager.buildAdminWorkSummary() + "]\n被操作者：" + author.getName() + "[" + author.getUserId() + "]\n文章内容：" + articleInfo.getArticleContent() + "\n文章信息：" + articleInfo.toString() + "\n" + tempTitle + "原因：" + reason;
        CrashReporter.report(circleName + "不通过——" + UserInfoHelper.getUserName() + "—" + author.getName(), msg);
        // The action log line uses the raw title even when it is empty, and this wrapper passes
        // category 2.
        AdminReportManager.recordAdminAction("文章不通过：" + author.getName() + "(" + author.getIdCode() + ") (" + author.getUserId() + ")——标题：" + articleInfo.getArticleTitle() + "——原因：" + reason, 2);
    }
}
