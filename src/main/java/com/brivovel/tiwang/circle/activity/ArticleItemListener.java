/*
 * Receives actions reported by article item views in the search result list, holding the adapter
 * that created it; the action handler has an empty body, so every such action is ignored.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.circle.callback.ArticleCallback;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.SearchType;

class ArticleItemListener implements ArticleCallback {
    final SearcheArticleActivity.ArticleListAdapter adapter;


    ArticleItemListener(SearcheArticleActivity.ArticleListAdapter articleListAdapter) {
        super();
        this.adapter = articleListAdapter;
    }


    @Override
    public void onArticleAction(ArticleInfo article, int viewId, SearchType type) {

    }
}
