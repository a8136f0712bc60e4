/*
 * Connects the confirm dialog shown to non-creators in CmuArticleItemView's menu to the delete
 * request: the positive button calls deleteArticle, and the negative does nothing.
 */
package com.brivovel.tiwang.community.view.article;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

class DeleteConfirmListener implements DialogActionListener {
    final CmuArticleItemView itemView;

    DeleteConfirmListener(CmuArticleItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        itemView.deleteArticle();
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {

    }
}
