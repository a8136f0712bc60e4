/*
 * Keeps the selection state of ActivityHJSelectArticle as a list of article oids. Select value 2
 * removes an oid and 3 adds one, and every action first clears the activity's articleResult.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.circle.callback.ArticleCallback;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.SearchType;

import java.util.ArrayList;

class ArticleSelectCallback implements ArticleCallback {
    final ActivityHJSelectArticle activity;
    ArticleSelectCallback(ActivityHJSelectArticle activity){
        this.activity=activity;
    }

    @Override
    public void onArticleAction(ArticleInfo oid, int select, SearchType searchType) {
        // This is cleared on every call, including select values other than 2 or 3, which change
        // nothing else.
        activity.articleResult=null;
        if (select == 2) {
            // Removal is skipped when the list is null or empty, so a deselect before any select
            // is harmless.
            if (!CollectionUtil.isEmpty(activity.selectedOids)) {
                activity.selectedOids.remove(oid.getOid());
            }
        } else if (select == 3) {
            // The list is created lazily on the first add.
            if (activity.selectedOids == null) {
                activity.selectedOids = new ArrayList();
            }
            // The contains check keeps each oid at most once, so selecting the same article twice
            // leaves one entry.
            if (!activity.selectedOids.contains(oid.getOid())) {
                activity.selectedOids.add(oid.getOid());
            }
        }
    }
}
