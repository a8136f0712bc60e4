/*
 * Routes taps on an article's comment rows to the delete, reply and report actions of the owning
 * CmuArticleDetailActivity, reading its communityInfo, articleInfo, recommentView and
 * commentCallback fields directly. Viewers whose communityInfo has isAdminWatch set get a toast
 * instead of a delete or reply.
 */
package com.brivovel.tiwang.community.activity;

import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.circle.model.ArticleCommentInfo;
import com.brivovel.tiwang.circle.util.ArticleReportUtil;
import com.brivovel.tiwang.community.adapter.CmuArticleCommentListAdapter;
import com.brivovel.tiwang.community.dialog.CmuDeleteDialogs;

class ArticleCommentActionListener implements CmuArticleCommentListAdapter.CommentListListener {
    final CmuArticleDetailActivity activity;

    ArticleCommentActionListener(CmuArticleDetailActivity article) {
        this.activity = article;
    }

    @Override
    public void onCommentClicked(ArticleCommentInfo articleCommentInfo) {
        if (activity.communityInfo.isAdminWatch) {
            ToastUtils.showShortToast(activity.activity, "社区成员才可以发言");
            return;
        }
        // A comment written by the current user goes to the activity's own confirm-and-delete
        // flow. Any other comment goes to the community delete dialog, which is given
        // removeComment to run when it completes.
        if (articleCommentInfo.getCommentUser().isMySelef()) {
            activity.confirmDeleteComment(articleCommentInfo);
        } else {
            CmuDeleteDialogs.showCommentDeleteDialog(activity.activity, activity.communityInfo, articleCommentInfo, () -> {
                activity.removeComment(articleCommentInfo);
            });
        }
    }

    @Override
    public void onCommentReplyClicked(ArticleCommentInfo articleCommentInfo) {
        if (activity.communityInfo.isAdminWatch) {
            ToastUtils.showShortToast(activity.activity, "社区成员才可以发言");
        } else {
            // The reply targets the comment's author. commentCallback reloads comments once the
            // reply completes.
            activity.recommentView.show(activity.activity, activity.articleInfo, articleCommentInfo.getCommentUser(), 6, activity.commentCallback);
        }
    }

    @Override
    public void onCommentReported(ArticleCommentInfo articleCommentInfo) {
        // Reporting has no isAdminWatch check, so every viewer can report; the value 8 is passed
        // through unchanged.
        ArticleReportUtil.reportComment(articleCommentInfo, 8, activity.activity);
    }
}
