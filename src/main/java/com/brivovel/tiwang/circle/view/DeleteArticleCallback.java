/*
 * Receives the server reply to deleting an article, shows a result toast and, unless the reply is
 * false, tells the item's article callback with action code 1.
 */
package com.brivovel.tiwang.circle.view;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

class DeleteArticleCallback implements ResponseCallback<Boolean> {

    final ArticleItemView itemView;

    DeleteArticleCallback(ArticleItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onSuccess(Boolean data) {
        // Only an explicit false counts as failure here; any other reply, null included, continues
        // as a deletion.
        if (Boolean.FALSE.equals(data)) {
            ToastUtils.showLongToast(itemView.hostActivity, "删除失败");
            return;
        }
        ToastUtils.showLongToast(itemView.hostActivity, "删除成功");
        if (itemView.articleCallback != null) {
            itemView.articleCallback.onArticleAction(itemView.articleInfo, 1, itemView.searchType);
        }
    }

    @Override
    public void onFailed(String errCode, String msg) {
        ToastUtils.showLongToast(itemView.hostActivity, "删除失败，错误码：" + errCode + "; " + msg);
    }
}
