/*
 * Handles the reply to a feedback post from FanKuiActivity. A true result clears both fields,
 * shows a success toast and finishes the screen. A false result or a transport failure only shows
 * a toast and keeps the typed text, so the user can send it again.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.ResponseCallback;

/**
 * Callback for feedback submission.
 */
class FeedbackCallback implements ResponseCallback<Boolean> {

    final FanKuiActivity feedbackActivity;

    FeedbackCallback(FanKuiActivity activity) {
        this.feedbackActivity = activity;
    }

    @Override
    public void onSuccess(Boolean v) {
        if (v) {
            feedbackActivity.descriptionEdit.setText("");
            feedbackActivity.contactEdit.setText("");
            feedbackActivity.showToast("提交成功");
            feedbackActivity.finish();
        } else {
            feedbackActivity.showToast("提交失败，请检查网络或直接联系客服");
        }
    }

    @Override
    public void onFailed(String failCode,String message) {
        feedbackActivity.showToast("提交失败，错误码：" + failCode);
    }
}
