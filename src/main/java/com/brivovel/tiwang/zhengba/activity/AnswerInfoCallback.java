/*
 * Handles the answer-info request made after registration succeeds: the result goes to the
 * settings activity reached through the owning register callback, and a failure only toasts the
 * error code.
 */
package com.brivovel.tiwang.zhengba.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.zhengba.model.AnswerInfos;

class AnswerInfoCallback implements ResponseCallback<AnswerInfos>{
    final RegisterResultCallback owner;
    AnswerInfoCallback(RegisterResultCallback owner){
        this.owner = owner;
    }

    @Override
    public void onSuccess(AnswerInfos response) {
        owner.activity.applyAnswerInfos(response);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        owner.activity.toast("答题信息获取失败，错误码："+errorCode);
    }
}
