/*
 * Forwards a tab selection from ArtilceTabNavView to PYQListActivity.onPageSelected, passing on
 * only the position and ignoring the tab name.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.circle.view.widget.ArtilceTabNavView;

class ArticleNavCallback implements ArtilceTabNavView.NavCallBack {
    final PYQListActivity activity;

    ArticleNavCallback(PYQListActivity activity){
        this.activity=activity;
    }

    @Override
    public void onItemSelected(String name, int position) {
        activity.onPageSelected(position);
    }


}
