/*
 * When the user confirms, opens the article editor for the item's article with its circle type and
 * id, then closes the item's more-menu; cancelling does nothing.
 */
package com.brivovel.tiwang.circle.view;

import android.content.Intent;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;
import com.brivovel.tiwang.circle.activity.WriteArticleActivity;

class EditArticleListener implements DialogActionListener {

    final ArticleItemView itemView;

    EditArticleListener(ArticleItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onPositive(DialogHandle dialog) {
        Intent intent = new Intent(itemView.hostActivity, WriteArticleActivity.class);
        intent.putExtra("key_circle_type_key", itemView.articleInfo.getCircleType());
        intent.putExtra("key_article_oid", itemView.articleInfo.getOid());
        // The editor's result is delivered to the host activity's onActivityResult under request
        // code 9001.
        itemView.hostActivity.startActivityForResult(intent, 9001);
        itemView.dismissMoreMenu();// 关闭bottom sheet
    }

    @Override
    public void onNegative(DialogHandle dialog) {

    }
}
