/*
 * Forwards article actions from an ArticleCallback to ActivityHeJiDetail, opening its
 * remove-article dialog only for action code 13 and ignoring every other code and the page type.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.callback.ArticleCallback;

class HeJiDetailActionListener implements ArticleCallback {
    final ActivityHeJiDetail detail;

    HeJiDetailActionListener(ActivityHeJiDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onArticleAction(ArticleInfo articleInfo, int action, SearchType pageType) {
        if (action == 13) {
            this.detail.showRemoveArticleDialog(articleInfo);
        }
    }
}
