package com.brivovel.tiwang.circle.view;

import android.view.View;

class CommentToggleClickListener implements View.OnClickListener {
    final ArticleItemView itemView;

    CommentToggleClickListener(ArticleItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        // A click on the bound view switches the item's comment state.
        itemView.toggleComment();
    }
}
