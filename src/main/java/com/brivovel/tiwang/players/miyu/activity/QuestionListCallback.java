/*
 * Receives the server's riddle list for MiYuGameActivity. On success or failure it hides the
 * loading view and calls sendUiRefresh, so the activity always moves on.
 */
package com.brivovel.tiwang.players.miyu.activity;

import app.update.callback.ResponseCallback;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.model.response.BQuestionList;
import com.brivovel.tiwang.players.miyu.model.MiYuModel;

class QuestionListCallback implements ResponseCallback<BQuestionList<MiYuModel>> {
    final MiYuGameActivity activity;

    QuestionListCallback(MiYuGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BQuestionList<MiYuModel> response) {
        this.activity.dismissLoading();
        // A null response leaves questionList null, which sendUiRefresh then reports as a data
        // error.
        this.activity.questionList = response == null ? null : response.getQuestionInfoList();
        this.activity.sendUiRefresh();
    }

    @Override
    public void onFailed(String code, String msg) {
        this.activity.dismissLoading();
        // The toast separates a missing network from a server error code.
        if (!DeviceUtil.isNetworkConnected(this.activity.activity)) {
            this.activity.toast("看图猜成语数据获取失败，请链接网络后重试");
        } else {
            this.activity.toast("看图猜成语获取异常,错误码：" + code);
        }
        this.activity.sendUiRefresh();
    }
}
