/*
 * Receives the server's reply to requestWxLogin. An accepted reply passes its access token and
 * open id to saveTokenAndFetchWxUser. A null reply, a false result or a transport failure goes to
 * handleWxUserResult as a WXLoginReqExcep failure, which clears the stored token and ends the
 * login.
 */
package com.brivovel.tiwang.wxlogin;

import app.update.callback.ResponseCallback;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.LoginFailType;
import com.brivovel.tiwang.wxlogin.model.LoginResponseModel;

class LoginResponseCallback implements ResponseCallback<LoginResponseModel> {
    final WXLoginManager manager;

    LoginResponseCallback(WXLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(LoginResponseModel loginResponse) {
        if (loginResponse == null) {
            manager.handleWxUserResult(null, new LoginFailModel(LoginFailType.WXLoginReqExcep, "", "", "登录失败，数据为空"));
        } else if (loginResponse.isResult()) {
            // The token is stored before any user info is fetched, so a later failure has to clear
            // it again, which handleWxUserResult does.
            manager.saveTokenAndFetchWxUser(loginResponse.getAccessToken(), loginResponse.getOpenId());
        } else {
            manager.handleWxUserResult(null, new LoginFailModel(LoginFailType.WXLoginReqExcep, "", "", "登录失败，返回false"));
        }
    }

    @Override
    public void onFailed(String failCode, String failMessage) {
        manager.handleWxUserResult(null, new LoginFailModel(LoginFailType.WXLoginReqExcep, failCode, failMessage, "登录失败，请检查网络"));
        LogUtils.error(WXLoginManager.LOG_TAG + " requestLogin onWrong failCode=" + failCode);
    }
}
