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
        // The row's own item is read, since authors can be emptied while the adapter keeps its rows.
        Object item = adapterView.getItemAtPosition(index);
        if (!(item instanceof AuthorListInfo)) {
            return;
        }
        AuthorListInfo author = (AuthorListInfo) item;
        AuthorCenterActivity.launch(searchUserActivity.activity, author.getUserId());
    }
}
