/*
 * Applies the reply to a praise request from a PyqItemView. Every reply first closes the loading
 * dialog, which needs a BaseActivity. A true result sets the praised flag, raises the count by
 * one, redraws the praise view, shows a toast and reports the event. False or a failed call only
 * shows a toast.
 */
package com.brivovel.tiwang.circle.view;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.lanrivel.pub.ui.act.BaseActivity;
import com.brivovel.tiwang.article.db.ArticleEventReporter;

class PyqPraiseCallback implements ResponseCallback<Boolean> {
    final PyqItemView pyqItem;
    final String articleOid;

    PyqPraiseCallback(PyqItemView view, String oid) {
        pyqItem = view;
        articleOid = oid;
    }

    @Override
    public void onSuccess(Boolean success) {
        ((BaseActivity) pyqItem.activity).dismissLoading();
        if (success) {
            pyqItem.articleInfo.setPraised(true);
            // A count of 5 becomes 6; it is set before updatePraiseView, so the redraw shows it.
            pyqItem.articleInfo.setPraiseCount(pyqItem.articleInfo.getPraiseCount() + 1);
            pyqItem.updatePraiseView();
            ToastUtils.showShortToast(pyqItem.activity, "已点赞");
            // The fourth argument is true here and false in PyqCancelPraiseCallback.
            ArticleEventReporter.reportPraise(pyqItem.articleInfo.getAuthorInfo().getUserId(),
                    articleOid, pyqItem.articleInfo.getTitleOrSimpleContent(), true, true);
        } else {
            ToastUtils.showShortToast(pyqItem.activity, "点赞失败，请检查网络");
        }
    }

    @Override
    public void onFailed(String errCode, String msg) {
        ((BaseActivity) pyqItem.activity).dismissLoading();
        ToastUtils.showShortToast(pyqItem.activity, "点赞失败，错误码：" + errCode + "; " + msg);
    }
}
