/*
 * Handles the server's reply to an edit submitted from ArticleShengHeDialog.EditDialog, carrying
 * the reason chosen when the request was made. A true result shows a toast, passes the reason to
 * the dialog's callback, logs it for tracking and closes the dialog. False or a failed call only
 * shows a toast, so the dialog stays open for another try.
 */
package com.brivovel.tiwang.ui.dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

class ArticleEditCallback implements ResponseCallback<Boolean> {
    final String reason;
    final ArticleShengHeDialog.EditDialog dialog;

    ArticleEditCallback(ArticleShengHeDialog.EditDialog editDialog, String reason) {
        this.dialog = editDialog;
        this.reason = reason;
    }

    @Override
    public void onSuccess(Boolean bool) {
        if (bool.booleanValue()) {
            ToastUtils.showLongToast(this.dialog.context, "修改成功");
            if (this.dialog.callback != null) {
                this.dialog.callback.onReasonSubmitted(this.reason);
            }
            // The tracker gets false here, while the approval path in ArticlePassCallback passes
            // true with an empty reason.
            UmengEventTracker.logTodayShowPass(false, this.reason);
            this.dialog.dismiss();
            return;
        }
        ToastUtils.showLongToast(this.dialog.context, "提交失败");
    }

    @Override
    public void onFailed(String code, String message) {
        ToastUtils.showLongToast(this.dialog.context, "提交，错误码：" + code + " 错误信息：" + message);
    }
}
