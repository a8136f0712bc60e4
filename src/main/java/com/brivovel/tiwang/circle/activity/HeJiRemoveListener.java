/*
 * Confirmation-dialog handler for removing one article from a collection. Confirming sends the
 * remove request, and HeJiRemoveCallback later updates this detail screen; cancelling does
 * nothing.
 */
package com.brivovel.tiwang.circle.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

class HeJiRemoveListener implements DialogActionListener {
    final ActivityHeJiDetail detail;
    final ArticleInfo article;


    HeJiRemoveListener(ActivityHeJiDetail detail, ArticleInfo article) {
        super();
        this.detail = detail;
        this.article = article;
    }


    @Override
    public void onPositive(DialogHandle dialog) {
        // Appending an empty string turns hejiId into the String the request takes.
        ServerUtil.removeHeJiArticles(detail.hejiId + "", article.getOid(), new HeJiRemoveCallback(this));
    }


    @Override
    public void onNegative(DialogHandle dialog) {

    }


}
