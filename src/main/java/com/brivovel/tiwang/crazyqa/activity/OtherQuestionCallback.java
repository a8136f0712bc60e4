/*
 * Handles the question-list response. The loading indicator is dismissed first in both outcomes. A
 * null result, an empty list or a null first entry shows a toast and stops; otherwise the result
 * goes to the activity's question view with its callback. Unlike GroupLoadCallback, a failure does
 * not finish the activity.
 */
package com.brivovel.tiwang.crazyqa.activity;

import app.update.callback.ResponseCallback;
import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.crazyqa.model.OtherQuestionInfo;
import com.brivovel.tiwang.crazyqa.model.QuestionInfoResult;

class OtherQuestionCallback implements ResponseCallback<QuestionInfoResult<OtherQuestionInfo>> {
    final CrazyQaActivity activity;

    OtherQuestionCallback(CrazyQaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QuestionInfoResult<OtherQuestionInfo> result) {
        activity.dismissLoading();
        if (result == null || CollectionUtil.isEmpty(result.getList())||result.getList().get(0)==null) {
            activity.toast("未获取到题目数据，请在关于我们页面加意见反馈群反馈");
            return;
        }
        activity.qaView.setQuestionData(activity.activity, result, activity.qaCallBack);
    }

    @Override
    public void onFailed(String code, String reason) {
        activity.dismissLoading();
        activity.toast("题目列表获取失败，错误码："+code);
    }

}
