/*
 * Forwards a tab selection from ArtilceTabNavView to the activity's onPageSelected by index; the
 * item name is not used.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.circle.view.widget.ArtilceTabNavView;

class ArticleListTabCallBack implements ArtilceTabNavView.NavCallBack {

    final ArticleListActivity activity;

    ArticleListTabCallBack(ArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String itemName, int index){
        activity.onPageSelected(index);
    }

}
