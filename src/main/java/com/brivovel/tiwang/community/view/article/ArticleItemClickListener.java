/*
 * Opens the article detail screen for a tapped row of the page's ListView, reading the article
 * from the row's CmuArticleItemView and starting the activity for a result on the page's Activity.
 */
package com.brivovel.tiwang.community.view.article;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.circle.activity.ArticleDetailActivity;
import com.brivovel.tiwang.circle.model.ArticleInfo;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {
    final CmuArticlePageView pageView;

    ArticleItemClickListener(CmuArticlePageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        LogUtils.debug(pageView.TAG + " onItemClick position="+position);

        // Any failure here, such as a row view of another type or a row with no article, is
        // printed and the tap is ignored.
        try {
            ArticleInfo circleInfo =  ((CmuArticleItemView)view).getArticleInfo();

            Intent intent = new Intent(pageView.activity, ArticleDetailActivity.class);
            intent.putExtra("key_article_oid",  circleInfo.getOid());
            pageView.activity.startActivityForResult(intent, 9003);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
