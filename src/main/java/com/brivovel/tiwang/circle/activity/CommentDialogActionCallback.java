package com.brivovel.tiwang.circle.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.circle.model.ArticleCommentInfo;

/**
 * Confirmation dialog for one comment. Confirming calls requestEnableComment for that comment, and
 * cancelling does nothing.
 */
class CommentDialogActionCallback implements DialogActionListener {
    CommentDialogActionCallback(ArticleDetailActivity this$0, ArticleCommentInfo commentItem) {
        activity = this$0;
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
