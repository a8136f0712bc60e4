package com.brivovel.tiwang.circle.view;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

class PyqDeleteCallback implements ResponseCallback<Boolean> {
    final PyqItemView pyqItem;

    PyqDeleteCallback(PyqItemView view) {
        pyqItem = view;
    }

    /**
     * An onSuccess with a false Boolean only shows a failure toast; any other shows success and
     * sends action code 1 with the item's current article.
     */
    @Override
    public void onSuccess(Boolean success) {
        if (Boolean.FALSE.equals(success)) {
            ToastUtils.showLongToast(pyqItem.activity, "删除失败");
            return;
        }
        ToastUtils.showLongToast(pyqItem.activity, "删除成功");
        if (pyqItem.listener != null) {
            pyqItem.listener.onArticleAction(pyqItem.articleInfo, 1
                    , pyqItem.searchType);
        }
    }

    @Override
    public void onFailed(String errCode, String msg) {
        // A failure only shows a toast; the listener is not told.
        ToastUtils.showLongToast(pyqItem.activity, "删除失败，错误码：" + errCode + "; " + msg);
    }
}
