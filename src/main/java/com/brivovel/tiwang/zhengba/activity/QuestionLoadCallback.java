/*
 * Handles the question list request: success passes the list to the activity and hides loading;
 * any failure hides loading, shows a toast and finishes the activity.
 */
package com.brivovel.tiwang.zhengba.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.zhengba.model.QuestionInfoList;

class QuestionLoadCallback implements ResponseCallback<QuestionInfoList>{
    final ZhengBaActivity activity;
    QuestionLoadCallback(ZhengBaActivity activity){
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
        // Code 12201 gets its own toast telling the user they are muted; a null errorCode would
        // throw here.
        if(errorCode.equals("12201")){
            activity.toast("题目获取失败，您已被禁言，暂时无法答题");
        } else {
            activity.toast("题目获取失败，请检查网络后重试，错误码："+errorCode);
        }
        activity.finish();
    }
}
