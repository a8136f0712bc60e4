/*
 * After a comment or reply is posted, reloads the comments and raises the article's comment count
 * by one.
 */
package com.brivovel.tiwang.community.activity;

import com.brivovel.tiwang.circle.view.RecommentView;

class RecommendCommentCallback implements RecommentView.CallBack {
    final CmuArticleDetailActivity activity;

    RecommendCommentCallback(CmuArticleDetailActivity article) {
        this.activity = article;
    }

    @Override
    public void onComplete() {
        // Paging is reopened so an earlier end of data does not block the reload; the null
        // argument means there is no footer to update.
        activity.hasMoreComments = true;
        activity.loadComments(null);
        activity.articleInfo.setCommentCount(activity.articleInfo.getCommentCount() + 1);
        activity.updateCommentCount();
    }
}
