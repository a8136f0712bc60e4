/*
 * Acts on the buttons of the confirm step before an article is approved. The positive button sends
 * an approval request for the article's oid, with flag true and an empty reason, and
 * ArticlePassCallback handles the reply. The negative button does nothing here.
 */
package com.brivovel.tiwang.ui.dialog;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.server.server.ServerUtil;

class ArticleReviewListener implements DialogActionListener {
    final ArticleShengHeDialog.EditDialog dialog;

    ArticleReviewListener(ArticleShengHeDialog.EditDialog editDialog) {
        this.dialog = editDialog;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        ServerUtil.adminStudyArticle(this.dialog.article.getOid(), true, "", new ArticlePassCallback(this));
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
    }
}
