/*
 * Handles the buttons on one comment row of the article screen. Reply opens the screen's shared
 * recommentView, delete and best answer hand the comment back to ArticleDetailActivity, and report
 * goes to ArticleReportUtil.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.circle.adapter.ArticlePinLunListAdapter;
import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.circle.model.ArticleCommentInfo;
import com.brivovel.tiwang.circle.util.ArticleReportUtil;

/**
 * Buttons of a comment row: reply, delete, report, and pick as best answer.
 */
class ArticleCommentListener implements ArticlePinLunListAdapter.CommentListListener {
    ArticleCommentListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    final ArticleDetailActivity activity;

    @Override
    public void onCommentClick(ArticleCommentInfo comment) {
        ArticleAuthor commentUser = comment.getCommentUser();
        // Same rule as a tap on the row: replies only while comments are open, never to yourself.
        if (activity.articleInfo.isCanComment() && !commentUser.isMySelef()) {
            // The reply type is 4 on a friend-circle article and 5 otherwise; for the same two
            // cases, the report code below is 5 and 3.
            int type = activity.isPyq ? 4 : 5;
            activity.recommentView.show(activity.activity, activity.articleInfo, commentUser, type, activity.recommentCallBack);
        }
    }

    @Override
    public void onDeleteClick(ArticleCommentInfo comment) {
        activity.confirmDeleteComment(comment);
    }

    @Override
    public void onReportClick(ArticleCommentInfo comment) {
        ArticleReportUtil.reportComment(comment, activity.isPyq ? 5 : 3, activity.activity);
    }

    @Override
    public void onSelectBestAnswerClick(ArticleCommentInfo comment) {
        activity.setBestAnswer(comment);
    }
}
