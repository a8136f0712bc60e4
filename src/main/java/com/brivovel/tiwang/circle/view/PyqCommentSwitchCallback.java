/*
 * Applies the reply to a comment on/off change for a PyqItemView's article. A true result stores
 * the chosen canComment and closes the more menu. Any onSuccess, true or false, then sends action
 * code 0 to the listener. onFailed only shows a toast, leaving the menu open and the listener
 * uninformed.
 */
package com.brivovel.tiwang.circle.view;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

class PyqCommentSwitchCallback implements ResponseCallback<Boolean> {
    final PyqItemView pyqItem;
    final boolean canComment;

    PyqCommentSwitchCallback(PyqItemView view, boolean can) {
        pyqItem = view;
        canComment = can;
    }

    @Override
    public void onSuccess(Boolean success) {
        if (success) {
            pyqItem.articleInfo.setCanComment(canComment);
            ToastUtils.showLongToast(pyqItem.activity, "修改成功");
            pyqItem.dismissMoreMenu();
        } else {
            ToastUtils.showLongToast(pyqItem.activity, "修改失败");
        }
        if (pyqItem.listener != null) {
            pyqItem.listener.onArticleAction(pyqItem.articleInfo, 0
                    , pyqItem.searchType);
        }
    }

    @Override
    public void onFailed(String errCode, String msg) {
        ToastUtils.showLongToast(pyqItem.activity, "修改失败，错误码：" + errCode + "; " + msg);
    }
}
