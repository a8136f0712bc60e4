/*
 * Confirmation listener for deleting one comment. The positive action passes the comment captured
 * at construction to deleteComment, while the negative action does nothing, so dismissing leaves
 * the comment in place.
 */
package com.brivovel.tiwang.circle.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.circle.model.ArticleCommentInfo;

class CommentDialogActionCallback implements DialogActionListener {
    CommentDialogActionCallback(ArticleDetailActivity activity, ArticleCommentInfo commentItem) {
        this.activity = activity;
        this.commentItem = commentItem;
    }

    final ArticleDetailActivity activity;
    final ArticleCommentInfo commentItem;
    @Override
    public void onPositive(DialogHandle dialogHandle) {
        activity.deleteComment(commentItem);
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {

    }
}
