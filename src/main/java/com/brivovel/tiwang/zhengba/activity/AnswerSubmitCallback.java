/*
 * Handles the server reply to an answer submission: loading is dismissed first in every case, then
 * the activity's loading flag is cleared only when the reply reports a successful operation.
 */
package com.brivovel.tiwang.zhengba.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.zhengba.model.AnswerInfos;

class AnswerSubmitCallback implements ResponseCallback<AnswerInfos>{
    final ZhengBaActivity activity;
    AnswerSubmitCallback(ZhengBaActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(AnswerInfos response) {
        activity.dismissLoading();
        if(response != null && response.isOperationRst()){
            activity.loading = false;
        } else {
            // A null reply counts as a failure and sets the flag the same way onFailed does.
            activity.loading = true;
            activity.toast("答题结果提交失败 \n为了不影响您的结果统计，请检查网络或联系客服");
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        activity.dismissLoading();
        activity.loading = true;
        activity.toast("答题结果提交异常，错误码："+ errorCode+" \n为了不影响您的结果统计，请检查网络");
    }
}
