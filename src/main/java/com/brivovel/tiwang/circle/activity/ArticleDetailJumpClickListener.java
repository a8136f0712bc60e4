/*
 * Click listener that hands the article content from getArticleContentExcepSys to
 * ZiXiUtil.goRoomByShareContent, along with the detail screen's activity.
 */
package com.brivovel.tiwang.circle.activity;

import android.view.View;

import com.brivovel.tiwang.zixi.ZiXiUtil;

/**
 * Opens the self-study room named in a shared friend-circle post.
 */
class ArticleDetailJumpClickListener implements View.OnClickListener {
    ArticleDetailJumpClickListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    final ArticleDetailActivity activity;

    @Override
    public void onClick(View v) {
        ZiXiUtil.goRoomByShareContent(activity.activity, activity.articleInfo.getArticleContentExcepSys());
    }
}
