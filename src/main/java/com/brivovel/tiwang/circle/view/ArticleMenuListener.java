/*
 * Confirmation-dialog listener for an article item: the positive button asks the bound item view
 * to delete its article, and the negative button does nothing.
 */
package com.brivovel.tiwang.circle.view;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

class ArticleMenuListener implements DialogActionListener {

    final ArticleItemView itemView;

    ArticleMenuListener(ArticleItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onPositive(DialogHandle dialog) {
        itemView.deleteArticle();
    }

    @Override
    public void onNegative(DialogHandle dialog) {
    }
}
