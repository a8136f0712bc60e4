package com.brivovel.tiwang.activity.fragment;

import com.brivovel.tiwang.circle.view.widget.ArtilceTabNavView;

class TabNavCallback implements ArtilceTabNavView.NavCallBack {

    final ArticleListFragment owner;

    TabNavCallback(ArticleListFragment af) {
        this.owner = af;
    }

    @Override
    public void onItemSelected(String title, int position) {

        owner.onPageSelected(position);
    }
}
