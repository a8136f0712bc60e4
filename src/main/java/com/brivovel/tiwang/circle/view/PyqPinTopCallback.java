/*
 * Applies the reply to a pin-to-top request. A true result shows a toast and sends action code 4
 * with the article captured at construction, not the row's current one; false only shows a toast.
 * Every reply, onFailed included, closes the loading dialog, which needs a MyParentActivity, and
 * then the more menu.
 */
package com.brivovel.tiwang.circle.view;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.circle.model.ArticleInfo;

class PyqPinTopCallback implements ResponseCallback<Boolean> {
    final PyqItemView pyqItem;
    final ArticleInfo article;

    PyqPinTopCallback(PyqItemView view, ArticleInfo info) {
        this.pyqItem = view;
        this.article = info;
    }

    @Override
    public void onSuccess(Boolean success) {
        if (success) {
            ToastUtils.showLongToast(pyqItem.activity, "置顶成功");
            if (pyqItem.listener != null) {
                // Code 4 is also what PyqUnpinTopCallback sends.
                pyqItem.listener.onArticleAction(article, 4, pyqItem.searchType);
            }
        } else {
            ToastUtils.showLongToast(pyqItem.activity, "置顶失败");
        }
        ((MyParentActivity) pyqItem.activity).dismissLoading();
        pyqItem.dismissMoreMenu();
    }

    @Override
    public void onFailed(String errCode, String msg) {
        ((MyParentActivity) pyqItem.activity).dismissLoading();
        ToastUtils.showLongToast(pyqItem.activity, "置顶失败，错误码：" + errCode + "  " + msg);
        pyqItem.dismissMoreMenu();
    }
}
