/*
 * Receives the question list requested by requestServerQuestions, and both outcomes first dismiss
 * the loading indicator. Success hands the data to setQuestionsLoaded, which closes the page on an
 * empty list; failure shows the error code and closes the activity.
 */
package com.brivovel.tiwang.players.baikeQA.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.response.BQuestionList;
import com.brivovel.tiwang.players.baikeQA.model.QaBaiKe;

class BaiKeListCallback implements ResponseCallback<BQuestionList<QaBaiKe>> {
    final BaiKeGameActivity activity;

    BaiKeListCallback(BaiKeGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BQuestionList<QaBaiKe> data) {
        activity.dismissLoading();
        activity.setQuestionsLoaded(data);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        activity.dismissLoading();
        activity.toast("题目获取失败，请检查网络后重试，错误码：" + errorCode);
        activity.finish();
    }
}
