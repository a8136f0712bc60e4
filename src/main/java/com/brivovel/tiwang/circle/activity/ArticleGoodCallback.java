/*
 * Result handler for a good vote, and the base of ArticleBadCallback, which overrides only
 * countVote. Every result first dismisses the loading state. A true result counts the vote,
 * deducts 500 gold when the vote was paid, and toasts actionString plus success. A false result or
 * a failure toasts actionString plus failure, and the failure toast includes the code and message.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.util.AppraiseUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

/**
 * Result of a good vote: the count goes up by one locally, the vote is recorded, and a paid vote
 * takes its 500 gold.
 */
class ArticleGoodCallback implements ResponseCallback<Boolean> {
    ArticleGoodCallback(ArticleDetailActivity this$0, boolean useGold, String actionString) {
        activity = this$0;
        this.useGold = useGold;
        this.actionString = actionString;
    }

    final ArticleDetailActivity activity;
    final boolean useGold;
    final String actionString;

    @Override
    public void onSuccess(Boolean result) {
        activity.dismissLoading();
        if (result) {
            countVote();
            if (useGold) {
                // The gold is deducted only after the server has accepted the vote, so a failed or
                // rejected vote leaves the local balance unchanged.
                UserInfoHelper.addGold(-500);
            }
            ToastUtils.showShortToast(activity.activity, actionString + "成功");
        } else {
            ToastUtils.showShortToast(activity.activity, actionString + "失败，请检查网络");
        }
    }

    /** The count goes up by one locally and the vote is recorded. */
    void countVote() {
        activity.articleInfo.setGoodCount(activity.articleInfo.getGoodCount() + 1);
        activity.updateVoteCounts();
        AppraiseUtil.addGood(activity.activity, activity.articleInfo, true);
    }

    @Override
    public void onFailed(String code, String msg) {
        activity.dismissLoading();
        ToastUtils.showShortToast(activity.activity, actionString + "失败 " + code + " " + msg);
    }
}
