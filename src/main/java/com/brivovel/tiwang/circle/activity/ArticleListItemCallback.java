/*
 * Reacts to any article action from a list item by dropping the owner's cached articleInfoResult
 * and calling loadData(true), the same call a pull-to-refresh makes. The info, position and search
 * type arguments are ignored.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.circle.callback.ArticleCallback;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.SearchType;

class ArticleListItemCallback implements ArticleCallback {
    final UserArticleListActivity.ArticleListAdapter adapter;

    ArticleListItemCallback(UserArticleListActivity.ArticleListAdapter this$1) {
        adapter = this$1;
    }

    @Override
    public void onArticleAction(ArticleInfo info, int position, SearchType searchType) {
        adapter.owner().articleInfoResult = null;
        adapter.owner().loadData(true);
    }
}
