/*
 * Adapts the WeChat user info result for WXLoginManager.handleWxUserResult, passing the model on
 * success.
 */
package com.brivovel.tiwang.wxlogin;

import app.update.callback.ResponseCallback;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.wxlogin.model.WXUserModel;

class WXUserInfoCallback implements ResponseCallback<WXUserModel> {
    final WXLoginManager manager;

    WXUserInfoCallback(WXLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(WXUserModel wxUserModel) {
        LogUtils.debug(WXLoginManager.LOG_TAG + " getWXUserInfo onSuccess wxUserModel=" + wxUserModel);
        manager.handleWxUserResult(wxUserModel, null);
    }

    @Override
    public void onFailed(String failCode, String failMessage) {
        // A failure is passed on without a failure model, so handleWxUserResult falls back to the
        // open id saved earlier and may still bind it.
        manager.handleWxUserResult(null, null);
        LogUtils.error(WXLoginManager.LOG_TAG + " getWXUserInfo onWrong failCode=" + failCode);
    }
}
