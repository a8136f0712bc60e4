/*
 * Forwards article item events to the page listener held by a
 * CmuArticlePageView.ArticleListAdapter. It reads adapter.pageListener on every call, so a
 * listener that is set or cleared later takes effect at once.
 */
package com.brivovel.tiwang.community.view.article;

import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.community.model.CommunityInfo;

class ArticleListItemCallBack implements CmuArticleItemView.CmuArtItemCallBack{

    final CmuArticlePageView.ArticleListAdapter adapter;

    ArticleListItemCallBack(CmuArticlePageView.ArticleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onArticleChanged(ArticleInfo article, boolean isDelete, SearchType searchType) {
        // With no page listener set, the change is dropped without notice.
        if(adapter.pageListener!=null)adapter.pageListener.onArticleChanged(article,isDelete,searchType);
    }

    @Override
    public CommunityInfo getCommunityInfo() {
        // Returns null when no page listener is set, so callers must cope with a missing
        // community.
        if(adapter.pageListener!=null)return adapter.pageListener.getCommunityInfo();
        return null;
    }
}
