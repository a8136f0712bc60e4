/*
 * Bridges row actions to the page: each onArticleAction goes to the adapter's listener, read at
 * call time, with the same article, code and type, and is dropped when no listener is set.
 */
package com.brivovel.tiwang.circle.view;

import com.brivovel.tiwang.circle.callback.ArticleCallback;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.SearchType;

class PoetryItemActionForwarder implements ArticleCallback {
    final ArticlePageView.PoetryEnjoyListAdapter adapter;

    PoetryItemActionForwarder(ArticlePageView.PoetryEnjoyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onArticleAction(ArticleInfo articleInfo, int actionType, SearchType type) {
        if (adapter.listener != null) {
            adapter.listener.onArticleAction(articleInfo, actionType, type);
        }
    }
}
