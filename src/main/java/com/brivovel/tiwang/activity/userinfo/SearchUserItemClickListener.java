package com.brivovel.tiwang.activity.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.model.circle.AuthorListInfo;

/**
 * Row click in the search results: opens the {@link AuthorCenterActivity}
 * of the tapped author.
 */
class SearchUserItemClickListener implements AdapterView.OnItemClickListener {
    final SearchUserActivity searchUserActivity;

    SearchUserItemClickListener(SearchUserActivity activity) {
        searchUserActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The index reads straight from authors, so authors must list entries in the order the
        // adapter shows them.
        AuthorListInfo author = searchUserActivity.authors.get(index);
        AuthorCenterActivity.launch(searchUserActivity.activity, author.getUserId());
    }
}
