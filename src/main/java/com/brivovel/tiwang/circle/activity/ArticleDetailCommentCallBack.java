/*
 * After a comment is posted, sets hasMore so loading resumes, reloads comments through
 * loadComments(null), then raises the local comment count by one and redraws it.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.circle.view.RecommentView;

class ArticleDetailCommentCallBack implements RecommentView.CallBack {

    final ArticleDetailActivity activity;

    ArticleDetailCommentCallBack(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.hasMore = true;
        activity.loadComments(null);
        activity.articleInfo.setCommentCount(activity.articleInfo.getCommentCount() + 1);
        activity.updateCommentCount();
    }
}
