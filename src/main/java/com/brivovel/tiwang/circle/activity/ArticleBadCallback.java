/*
 * Handles the result of a bad vote by reusing ArticleGoodCallback's success and failure handling
 * and overriding only countVote.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.circle.util.AppraiseUtil;

/**
 * Result of a bad vote: as a good vote, but the bad count goes up and the bad vote is recorded.
 */
class ArticleBadCallback extends ArticleGoodCallback {
    ArticleBadCallback(ArticleDetailActivity this$0, boolean useGold, String actionString) {
        super(this$0, useGold, actionString);
    }

    @Override
    void countVote() {
        // The bad count goes up by one locally before the displayed counts are refreshed.
        activity.articleInfo.setBadCount(activity.articleInfo.getBadCount() + 1);
        activity.updateVoteCounts();
        AppraiseUtil.addBad(activity.activity, activity.articleInfo, true);
    }
}
