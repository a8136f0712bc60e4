/*
 * Behaves exactly like QuestionLoadCallback: success hands the list to the activity and dismisses
 * loading, while a failure dismisses loading, toasts and closes the quiz activity.
 */
package com.brivovel.tiwang.zhengba.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.zhengba.model.QuestionInfoList;

class QuestionReloadCallback implements ResponseCallback<QuestionInfoList>{
    final ZhengBaActivity activity;
    QuestionReloadCallback(ZhengBaActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(QuestionInfoList response) {
        activity.handleQuestionList(response);
        activity.dismissLoading();
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        activity.dismissLoading();
        if(errorCode.equals("12201")){
            activity.toast("题目获取失败，您已被禁言，暂时无法答题");
        } else {
            activity.toast("题目获取失败，请检查网络后重试，错误码："+errorCode);
        }
        // The activity finishes after every failure, the muted case included.
        activity.finish();
    }
}
