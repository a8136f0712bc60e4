/*
 * Handles the response to a community edit in CmuMessageActivity.
 */
package com.brivovel.tiwang.community.activity;

import app.update.callback.ResponseCallback;

import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.community.model.OperateCmuInfo;

class OperateCmuCallback implements ResponseCallback<OperateCmuInfo> {
    final CmuMessageActivity activity;

    OperateCmuCallback(CmuMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OperateCmuInfo data) {
        // A returned CommunityInfo replaces the local copy and redraws the view even when
        // isOperationRst is false, so the screen follows the server's state either way.
        if (!(data == null || data.getCommunityInfo() == null)) {
            this.activity.community = data.getCommunityInfo();
            this.activity.refreshView();
        }
        // A null response counts as failure, and the loading indicator is dismissed on every path,
        // success or failure.
        if (data == null || !data.isOperationRst()) {
            ToastUtils.showLongToast(this.activity.appContext, "修改失败");
        } else {
            ToastUtils.showLongToast(this.activity.appContext, "修改成功");
        }
        this.activity.dismissLoading();
    }

    @Override
    public void onFailed(String errorCode, String msg) {
        ToastUtils.showLongToast(this.activity.appContext, "修改异常，错误码：" + errorCode + " 错误信息：" + msg);
        this.activity.dismissLoading();
    }
}
