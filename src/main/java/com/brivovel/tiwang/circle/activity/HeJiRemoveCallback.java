/*
 * Handles the server reply to removing one article from a collection. On a reported success it
 * stores the updated collection info, drops the removed article from the detail screen's list and
 * redraws it; otherwise it shows a failure toast.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.heji.OperateHeJiInfo;

import java.util.Iterator;

class HeJiRemoveCallback implements ResponseCallback<OperateHeJiInfo> {
    final HeJiRemoveListener outerListener;


    HeJiRemoveCallback(HeJiRemoveListener listener) {
        super();
        this.outerListener = listener;
    }


    @Override
    public void onSuccess(OperateHeJiInfo info) {
        if (info != null && info.isOperationRst()) {
            outerListener.detail.showToast("移除成功");
            // Keeps the screen's collection info in step with the server's copy after the removal.
            outerListener.detail.heJiResult = info.getHeJiInfo();
            // An Iterator is used so entries can be removed while walking the list without a
            // ConcurrentModificationException; every entry whose oid matches is dropped, not just
            // the first one.
            Iterator<ArticleInfo> iterator = outerListener.detail.articles.listIterator();
            while (iterator.hasNext()) {
                ArticleInfo article = iterator.next();
                if (article.getOid().equals(outerListener.article.getOid())) {
                    iterator.remove();
                }
            }
            outerListener.detail.refreshArticleList();
        } else {
            outerListener.detail.showToast("移除失败");
        }
    }


    @Override
    public void onFailed(String code, String error) {
        // Failure text carries both the code and the message, separated by two spaces.
        String detail = "移除失败，错误码：" + code + "  " + error;
        outerListener.detail.toast(detail);
    }


}
