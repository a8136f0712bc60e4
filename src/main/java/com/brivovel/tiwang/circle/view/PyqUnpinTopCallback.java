/*
 * Applies the reply to an unpin request, mirroring PyqPinTopCallback: a true result shows a toast
 * and sends action code 4 with the captured article, while false only shows a toast. Every reply,
 * onFailed included, closes the more menu and then the loading dialog, which needs a
 * MyParentActivity.
 */
package com.brivovel.tiwang.circle.view;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.circle.model.ArticleInfo;

class PyqUnpinTopCallback implements ResponseCallback<Boolean> {
    final PyqItemView pyqItem;
    final ArticleInfo article;

    PyqUnpinTopCallback(PyqItemView view, ArticleInfo info) {
        pyqItem = view;
        article = info;
    }

    @Override
    public void onSuccess(Boolean success) {
        if (success) {
            ToastUtils.showLongToast(pyqItem.activity, "取消置顶成功");
            if (pyqItem.listener != null) {
                // This is the same code 4 as pinning, so the listener cannot tell the two apart by
                // the code alone.
                pyqItem.listener.onArticleAction(article, 4, pyqItem.searchType);
            }
        } else {
            ToastUtils.showLongToast(pyqItem.activity, "取消置顶失败");
        }
        pyqItem.dismissMoreMenu();
        ((MyParentActivity) pyqItem.activity).dismissLoading();
    }

    @Override
    public void onFailed(String errCode, String msg) {
        ToastUtils.showLongToast(pyqItem.activity, "取消置顶失败，错误码：" + errCode + "  " + msg);
        pyqItem.dismissMoreMenu();
        ((MyParentActivity) pyqItem.activity).dismissLoading();
    }
}
