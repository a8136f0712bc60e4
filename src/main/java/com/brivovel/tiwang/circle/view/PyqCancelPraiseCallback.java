/*
 * Applies the server reply to an un-praise request from a PyqItemView. Every reply first closes
 * the loading dialog, which needs the item's activity to be a BaseActivity. A true result clears
 * the praised flag, lowers the count by one, redraws the praise view and reports the event. False
 * or a failed call only shows a toast.
 */
package com.brivovel.tiwang.circle.view;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.lanrivel.pub.ui.act.BaseActivity;
import com.brivovel.tiwang.article.db.ArticleEventReporter;

class PyqCancelPraiseCallback implements ResponseCallback<Boolean> {
    final PyqItemView pyqItem;
    final String articleOid;

    PyqCancelPraiseCallback(PyqItemView view, String oid) {
        pyqItem = view;
        articleOid = oid;
    }

    @Override
    public void onSuccess(Boolean success) {
        ((BaseActivity) pyqItem.activity).dismissLoading();
        if (success) {
            pyqItem.articleInfo.setPraised(false);
            ToastUtils.showShortToast(pyqItem.activity, "已取消点赞");
            // A count of 5 becomes 4; the flag and the count are both set before updatePraiseView,
            // so the redraw shows both.
            pyqItem.articleInfo.setPraiseCount(pyqItem.articleInfo.getPraiseCount() - 1);
            pyqItem.updatePraiseView();
            // Passes false where PyqPraiseCallback passes true; the oid is the one captured at
            // construction.
            ArticleEventReporter.reportPraise(pyqItem.articleInfo.getAuthorInfo().getUserId(),
                    articleOid, pyqItem.articleInfo.getTitleOrSimpleContent(), false, true);
        } else {
            ToastUtils.showShortToast(pyqItem.activity, "取消点赞失败，请检查网络");
        }
    }

    @Override
    public void onFailed(String errCode, String msg) {
        ((BaseActivity) pyqItem.activity).dismissLoading();
        ToastUtils.showShortToast(pyqItem.activity, "取消点赞失败，错误码：" + errCode + "; " + msg);
    }
}
