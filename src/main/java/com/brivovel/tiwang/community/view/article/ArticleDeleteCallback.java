/*
 * Reports the result of deleting an item view's article: a long toast for success, false or
 * failure, and on true a refresh request to the row's callback.
 */
package com.brivovel.tiwang.community.view.article;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

class ArticleDeleteCallback implements ResponseCallback<Boolean> {
    final CmuArticleItemView itemView;

    ArticleDeleteCallback(CmuArticleItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        ToastUtils.showLongToast(itemView.activity, aBoolean ? "删除成功":"删除失败");
        if(aBoolean && itemView.callBack != null){
            // Reads articleInfo and searchType from the item view when the reply arrives, and asks
            // for a list refresh.
            itemView.callBack.onArticleChanged(itemView.articleInfo, true, itemView.searchType);
        }
    }

    @Override
    public void onFailed(String errorCode, String result) {
        ToastUtils.showLongToast(itemView.activity, "删除失败，错误码：" + errorCode + "; "+result);
    }
}
