/*
 * Connects the delete confirmation dialog to CmuArticleDetailActivity.deleteComment for the
 * comment this listener was built with.
 */
package com.brivovel.tiwang.community.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.circle.model.ArticleCommentInfo;

class CommentDeleteConfirmListener implements DialogActionListener {
    final ArticleCommentInfo info;
    final CmuArticleDetailActivity activity;

    CommentDeleteConfirmListener(CmuArticleDetailActivity article, ArticleCommentInfo articleCommentInfo) {
        this.activity = article;
        this.info = articleCommentInfo;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        // Only the positive button sends the delete, and the comment comes from the constructor,
        // not from the dialog.
        activity.deleteComment(info);
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
    }
}
