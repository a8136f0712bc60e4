/*
 * Receives the server reply for a block of picture questions and hands it to pictureIdiomActivity.
 * Success stores the returned list in the activity. Failure shows a toast whose text depends on
 * whether the device has a network connection. Both paths dismiss the loading view and then call
 * sendUiRefresh.
 */
package com.brivovel.tiwang.players.pictureIdiom.activity;

import app.update.callback.ResponseCallback;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.model.response.BQuestionList;
import com.brivovel.tiwang.players.pictureIdiom.model.PicGuessIdiom;

class QuestionListCallback implements ResponseCallback<BQuestionList<PicGuessIdiom>> {

        private final pictureIdiomActivity activity;

        QuestionListCallback(pictureIdiomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(BQuestionList<PicGuessIdiom> response) {
            activity.dismissLoading();
            // A null response leaves picGuessIdioms null, which sendUiRefresh treats the same as
            // an empty list.
            activity.picGuessIdioms = response == null ? null : response.getQuestionInfoList();
            activity.sendUiRefresh();
        }


        @Override
        public void onFailed(String errCode, String message) {
            activity.dismissLoading();
            if (!DeviceUtil.isNetworkConnected(activity.activity)){
                activity.toast("看图猜成语数据获取失败，请链接网络后重试");
            } else {
                activity.toast("看图猜成语获取异常,错误码：" + errCode);
            }
            // Refresh runs on failure too, so with no list loaded the activity's empty check shows
            // its own toast and finishes.
            activity.sendUiRefresh();
        }
    }
