/*
 * Once a reason is submitted in the dialog, sets the article status to 3 unless keepstatus is
 * true, then calls finishWithResult. The reason text itself is not used here.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.ui.dialog.ArticleShengHeDialog;

class ShengHeDialogCallback implements ArticleShengHeDialog.DialogCallBack {
    ShengHeDialogCallback(ArticleDetailActivity activity, boolean keepstatus) {
        this.activity = activity;
        this.keepstatus = keepstatus;
    }

    final ArticleDetailActivity activity;
    final boolean keepstatus;

    @Override
    public void onReasonSubmitted(String reason) {
        if (!keepstatus) {
            activity.articleInfo.setArticleStatus(3);
        }
        activity.finishWithResult();
    }
}
