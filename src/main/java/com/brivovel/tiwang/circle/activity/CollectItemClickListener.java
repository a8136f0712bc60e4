/*
 * Opens the article detail screen for a tapped entry in the owning activity's collects list. It
 * passes the entry's oid, a from-collect flag and the entry's pyq flag, and starts the screen with
 * request code 9997 so the owner gets the result.
 */
package com.brivovel.tiwang.circle.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.circle.model.ArticleCollect;

/**
 * 收藏item处理,跳转进入文章详情
 */
class CollectItemClickListener implements AdapterView.OnItemClickListener {

    final ArticleCollectsActivity activity;

    CollectItemClickListener(ArticleCollectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list position indexes collects directly, so the rows must be shown in the same order
        // as collects.
        final ArticleCollect item = activity.collects.get(position);
        //跳转进入文章详情页
        Intent intent = new Intent(activity.activity, ArticleDetailActivity.class);
        intent.putExtra("key_article_oid", item.getOid());
        intent.putExtra("key_from_collect", true);
        intent.putExtra("key_is_pyq", item.isPyq());
        activity.startActivityForResult(intent, 9997);
    }
}
