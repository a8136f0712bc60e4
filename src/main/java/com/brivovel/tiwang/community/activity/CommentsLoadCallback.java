/*
 * Merges each page of article comments into the detail activity's state and redraws the list.
 * Pages are accumulated into curCommentInfoResult, and commentList is rebuilt from it with the
 * best comment first, then handed to commentAdapter. hasMoreComments is updated so
 * ArticleRefreshListener knows whether to ask for more. The refresh footer and the empty-comment
 * tip tvCommentTip are updated on every response, success or failure.
 */
package com.brivovel.tiwang.community.activity;

import android.view.View;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.circle.model.ArticleCommentInfo;
import com.brivovel.tiwang.circle.model.ArticleCommentInfoResult;

import java.util.ArrayList;
import java.util.List;

class CommentsLoadCallback implements ResponseCallback<ArticleCommentInfoResult> {
    final CmuArticleDetailActivity activity;
    /**
     * May be null, for example when RecommendCommentCallback reloads comments; every use checks
     * for that.
     */
    final RefreshLayout refreshLayout;

    CommentsLoadCallback(CmuArticleDetailActivity article, RefreshLayout refreshLayout) {
        this.activity = article;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onSuccess(ArticleCommentInfoResult articleCommentInfoResult) {
        activity.dismissLoading();
        // && binds tighter than ||, so this is true for a null result, or for one with no list
        // entries and no best comment. Such a page ends paging but keeps the comments already
        // shown.
        if (articleCommentInfoResult == null ||
                CollectionUtil.isEmpty(articleCommentInfoResult.getArticleCommentInfoList()) &&
                        articleCommentInfoResult.getBestCommentInfo() == null) {
            LogUtils.debug(activity.tag + " requestCmuComments commentInfoResult is empty " + articleCommentInfoResult);
            activity.hasMoreComments = false;
        } else {
            activity.hasMoreComments = articleCommentInfoResult.isHasNext();
            if (activity.curCommentInfoResult == null) {
                LogUtils.debug(activity.tag + " requestCmuComments curCommentInfoResult is null ");
                // The first non-empty page becomes the accumulator itself.
                activity.curCommentInfoResult = articleCommentInfoResult;
            } else {
                LogUtils.debug(activity.tag + " requestCmuComments get new infos ");
                // Later pages copy their search oid into the accumulator and append their entries
                // to its list; a null incoming list adds nothing.
                activity.curCommentInfoResult.setSearchOid(articleCommentInfoResult.getSearchOid());
                if (activity.curCommentInfoResult.getArticleCommentInfoList() == null) {
                    activity.curCommentInfoResult.setArticleCommentInfoList(articleCommentInfoResult.getArticleCommentInfoList());
                } else if (articleCommentInfoResult.getArticleCommentInfoList() != null) {
                    List<ArticleCommentInfo> allDatas = activity.curCommentInfoResult.getArticleCommentInfoList();
                    allDatas.addAll(articleCommentInfoResult.getArticleCommentInfoList());
                    activity.curCommentInfoResult.setArticleCommentInfoList(allDatas);
                }
            }
            // commentList is rebuilt from scratch each time, so the best comment appears once, at
            // the top. For example, a best comment plus two pages of 10 gives 21 rows.
            activity.commentList = new ArrayList<>();
            if (activity.curCommentInfoResult.getBestCommentInfo() != null) {
                activity.commentList.add(activity.curCommentInfoResult.getBestCommentInfo());
            }
            if (!CollectionUtil.isEmpty(activity.curCommentInfoResult.getArticleCommentInfoList())) {
                activity.commentList.addAll(activity.curCommentInfoResult.getArticleCommentInfoList());
            }
            activity.commentAdapter.setData(activity.communityInfo, activity.articleInfo, activity.commentList);
        }

        if (refreshLayout != null) {
            if (!activity.hasMoreComments) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }
        // The tip depends only on the accumulated list, so it is shown even when the only comment
        // is a best comment.
        if (activity.curCommentInfoResult==null ||
                activity.curCommentInfoResult.getArticleCommentInfoList() == null || activity.curCommentInfoResult.getArticleCommentInfoList().size() == 0) {
            activity.tvCommentTip.setText("暂无评论信息，赶快来抢沙发吧");
            activity.tvCommentTip.setVisibility(View.VISIBLE);
        }else{
            activity.tvCommentTip.setText("");
            activity.tvCommentTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(false);
        }
        activity.dismissLoading();
        ToastUtils.showShortToast(activity.activity, "网络异常，错误码：" + errCode + "; " + errMsg);
        // A failure also puts the error text in the tip and ends the footer as failed, leaving
        // hasMoreComments unchanged.
        activity.tvCommentTip.setText("网络异常，错误码：" + errCode + "; " + errMsg);
        activity.tvCommentTip.setVisibility(View.VISIBLE);
    }
}
