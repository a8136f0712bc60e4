/*
 * Receives the result of a level data request: success passes the level to the activity, and
 * failure shows a toast whose text depends on whether the device has a network connection.
 */
package com.brivovel.tiwang.players.idiomjielong.activity;

import app.update.callback.ResponseCallback;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLongLevel;

final class LevelResponseCallback implements ResponseCallback<IdiomJieLongLevel> {

    private final IdiomJieLongActivity activity;

    LevelResponseCallback(IdiomJieLongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(IdiomJieLongLevel resultData) {
        activity.setLevelData(resultData);
    }

    @Override
    public void onFailed(String errorCode, String errorReason) {
        // With no network, the error code is not shown and the player is asked to connect and
        // retry instead.
        if (!DeviceUtil.isNetworkConnected(activity.activity)) {
            activity.toast("成语接龙数据获取失败，请链接网络后重试");
            return;
        }
        activity.toast("成语接龙数据获取异常,错误码："+errorCode);
    }
}
