/*
 * Receives the server reply to a request that switches commenting on an article on or off, updates
 * the item's article data to match and notifies the item's article callback.
 */
package com.brivovel.tiwang.circle.view;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

/**canComment为true表示允许评论
 * 为false表示不允许评论
 *
 */
 class CanCommentCallback implements ResponseCallback<Boolean>{
        final ArticleItemView itemView;
        final boolean        canComment;
        CanCommentCallback(ArticleItemView itemView,boolean canComment) {
            this.itemView=itemView;
            this.canComment=canComment;
        }

        @Override
        public void onSuccess(Boolean data) {
            // The local flag changes and the more-menu closes only when the server returns true;
            // on false the article keeps its previous setting.
            if (data)
            {
                itemView.articleInfo.setCanComment(canComment);
                ToastUtils.showLongToast(itemView.hostActivity, "修改成功");
                itemView.dismissMoreMenu();
            }
            else
            {
                ToastUtils.showLongToast(itemView.hostActivity, "修改失败");
            }

            // Runs after both true and false replies and passes action code 0. A request that
            // fails reaches onFailed instead and skips this notification.
            if (itemView.articleCallback != null)
            {
                itemView.articleCallback.onArticleAction(itemView.articleInfo, 0, itemView.searchType);
            }
        }

        @Override
        public void onFailed(String errCode, String msg) {
            ToastUtils.showLongToast(itemView.hostActivity, "修改失败，错误码：" + errCode + "; " + msg);
        }
    };
