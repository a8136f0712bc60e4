/*
 * Handles the server's answer to an edited article for CmuArticleWriteActivity.
 */
package com.brivovel.tiwang.community.activity;

import app.update.callback.ResponseCallback;

class EditSubmitCallback implements ResponseCallback<Boolean> {
    final CmuArticleWriteActivity activity;

    EditSubmitCallback(CmuArticleWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean data) {
        // refreshNeeded is set on every success response, even when the server returns false, but
        // never in onFailed.
        this.activity.refreshNeeded = true;
        this.activity.dismissLoading();
        if (data) {
            this.activity.edtContent.setText("");
            this.activity.toast("文章修改成功");
            this.activity.finishWithResult();
        } else {
            this.activity.toast("提交失败,请检查网络");
            // Both failure paths end in resetSubmit; only a true result clears the text and
            // finishes the activity.
            this.activity.resetSubmit();
        }
    }

    @Override
    public void onFailed(String errorCode, String msg) {
        this.activity.dismissLoading();
        this.activity.toast("提交失败,请检查网络");
        this.activity.resetSubmit();
    }
}
