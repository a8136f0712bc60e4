/*
 * Handles the answer to a list query. On success it stores the results on the owning activity and
 * redraws the list. On failure it writes the error code and message into the title text. Both
 * paths dismiss the loading indicator.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.heji.HeJiResult;

import java.util.List;

/**
 * 合集列表查询回调
 */
class HeJiListCallback implements ResponseCallback<List<HeJiResult>> {

    final ActivityUserHeJiList activity;

    HeJiListCallback(ActivityUserHeJiList activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<HeJiResult> results) {
        activity.hejiList = results;
        activity.refreshList();
        activity.dismissLoading();

    }

    @Override
    public void onFailed(String errorCode, String error) {

        activity.hejiListTitleText.setText("列表查询失败，错误码：" + errorCode + " " + error);

        activity.dismissLoading();
    }
}
