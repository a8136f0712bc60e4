/*
 * Handles the reply for one page of article comments. On success it appends the page to the
 * activity's accumulated commentResult, or adopts the page as commentResult when none exists yet.
 * It then rebuilds the flat comments list with the best comment first and hands it to the adapter.
 * Last, it settles the load-more state and the empty-text view. On failure it ends load-more as
 * failed and shows the error code and message in both a toast and the empty-text view.
 */
package com.brivovel.tiwang.circle.activity;

import android.view.View;

import app.ntp.time.CollectionUtil;
import app.ntp.time.ToastUtils;
import app.ntp.time.LogUtils;
import app.update.callback.ResponseCallback;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.circle.model.ArticleCommentInfo;
import com.brivovel.tiwang.circle.model.ArticleCommentInfoResult;

import java.util.ArrayList;
import java.util.List;

class ArticleCommentCallback implements ResponseCallback<ArticleCommentInfoResult> {
    ArticleCommentCallback(ArticleDetailActivity activity, RefreshLayout refreshLayout) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
    }

    final ArticleDetailActivity activity;
    final RefreshLayout refreshLayout;

    @Override
    public void onSuccess(ArticleCommentInfoResult result) {
        activity. dismissLoading();

        // A page counts as empty when the result is null, or when it has neither a comment list
        // nor a best comment. Such a page only stops paging and leaves earlier comments and the
        // adapter untouched.
        if (result == null ||(CollectionUtil.isEmpty(result.getArticleCommentInfoList())
                &&result.getBestCommentInfo()==null)){
            LogUtils.debug(activity. tag + " requestPoetryComments commentInfoResult is empty " +
                    result);
            activity. hasMore = false;
        }else{
            activity. hasMore = result.isHasNext();
            //初始化评论列表
            if (activity. commentResult == null) {
                //第一次请求
                LogUtils.debug(activity. tag + " requestPoetryComments curCommentInfoResult is null ");
                activity. commentResult = result;
            } else {
                LogUtils.debug(activity. tag + " requestPoetryComments get new infos ");
                // Later pages keep the first result object and take from the new page only its
                // searchOid and its comments. The best comment therefore stays the one from the
                // first page.
                activity. commentResult.setSearchOid(result.getSearchOid());
                if (activity. commentResult.getArticleCommentInfoList() == null) {
                    activity.
                            commentResult.setArticleCommentInfoList(result.getArticleCommentInfoList());
                } else if (result.getArticleCommentInfoList() != null) {
                    List<ArticleCommentInfo> curComments = activity. commentResult
                            .getArticleCommentInfoList();
                    // The new comments are appended in place to the stored list, and the setter
                    // then passes that same list back.
                    curComments.addAll(result.getArticleCommentInfoList());
                    activity. commentResult.setArticleCommentInfoList(curComments);
                }
            }
            // The list is rebuilt on every reply so the best comment stays at index 0. For
            // example, a best comment plus 10 comments, followed by 10 more, gives 21 entries.
            activity. comments = new ArrayList<>();
            if (activity. commentResult.getBestCommentInfo() != null){
                activity. comments.add(activity. commentResult.getBestCommentInfo());
            }
            if (!CollectionUtil.isEmpty(activity.commentResult.getArticleCommentInfoList())){
                activity. comments.addAll(activity. commentResult.getArticleCommentInfoList());
            }
            //刷新评论显示
            activity.commentAdapter.setData(activity.articleInfo,activity.comments);
        }

        if (refreshLayout != null) {
            if (!activity.hasMore) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }

        // The empty prompt depends only on the regular comment list, so a best comment on its own
        // still shows the prompt.
        if (activity.commentResult == null ||
                activity.commentResult.getArticleCommentInfoList() == null ||
                activity.commentResult.getArticleCommentInfoList().size() == 0){
            activity.noDataText.setText("暂无评论信息，赶快来抢沙发吧");
            activity.noDataText.setVisibility(View.VISIBLE);
        }else{
            activity.noDataText.setText("");
            activity.noDataText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailed(String errorCode, String errmsg) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(false);
        }
        activity.dismissLoading();
        ToastUtils.showLongToast(activity.activity, "网络异常，错误码：" + errorCode + "; "
                + errmsg);

        activity.noDataText.setText("网络异常，错误码：" + errorCode + "; "
                + errmsg);
        activity.noDataText.setVisibility(View.VISIBLE);
    }
}
