/*
 * Handles the server reply to a request that cancels account deletion. True shows a success tip
 * and reloads the account through initAccount. False asks the user to contact support, and a
 * failed request shows the error code.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.ResponseCallback;

/**
 * 取消注销回调
 */
class CancelLogoffCallback implements ResponseCallback<Boolean> {
    final SheZhiUserInfoActivity activity;

    CancelLogoffCallback(SheZhiUserInfoActivity activity) {this.activity = activity;}

    @Override
    public void onSuccess(Boolean success) {
        if (success) {
            activity.showTip("取消成功");
            activity.initAccount();
        }
        else {
            activity.showTip("取消失败，请咨询客服");
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        activity.showTip("取消注销请求失败，错误码：" + code);
    }
}
