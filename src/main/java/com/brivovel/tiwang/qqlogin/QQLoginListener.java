/*
 * Receives the QQ SDK's login outcome and turns it into a single QQLoginManager.setLoginResult
 * call: an open id on success, or a LoginFailModel on cancel, on error, or when the response
 * cannot be read. setLoginResult then either starts binding the open id or ends the pending login
 * with the failure. Warnings are only logged and do not end the login.
 */
package com.brivovel.tiwang.qqlogin;

import android.text.TextUtils;

import app.ntp.time.LogUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.LoginFailType;

import org.json.JSONObject;

class QQLoginListener implements IUiListener {
    final QQLoginManager manager ;

    QQLoginListener(QQLoginManager qqLoginManager) {
        this.manager = qqLoginManager;
    }

    @Override
    public void onCancel() {
        LogUtils.error(QQLoginManager.TAG + " onCancel ");
        this.manager.setLoginResult(null, new LoginFailModel(LoginFailType.UserCancel, "", "", "\u7528\u6237\u53d6\u6d88\u767b\u5f55"));
    }

    @Override
    public void onComplete(Object response) {

        // Starts empty so that a non-JSON response or a missing key leads to the failure branch
        // instead of throwing. For example, a response with no "openid" key makes getString throw
        // a JSONException, which is caught; openId stays "" and a WXServerEpt failure is reported.
        String openId = "";
        try {
            openId = ((JSONObject) response).getString("openid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // the response carries the access token, so only the open id is logged
        LogUtils.error(QQLoginManager.TAG + " onComplete openid=" + openId);

        if (TextUtils.isEmpty(openId)) {
            this.manager.setLoginResult(null, new LoginFailModel(LoginFailType.WXServerEpt, "", "", "\u767b\u5f55\u5931\u8d25\uff1a\u672a\u89e3\u6790\u5230ID"));
        } else {
            this.manager.setLoginResult(openId, null);
        }
    }

    @Override
    public void onError(UiError uiError) {
        LogUtils.error(QQLoginManager.TAG + " onError code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
        // The failure text includes the SDK error code and message, so the caller can show them.
        this.manager.setLoginResult(null, new LoginFailModel(LoginFailType.WXServerEpt, "", "", "\u767b\u5f55\u5931\u8d25\uff1a QQ\u9519\u8bef\u7801 " + uiError.errorCode + "  "+uiError.errorMessage));
    }

    @Override
    public void onWarning(int i) {
        LogUtils.error(QQLoginManager.TAG + " onWarning i=" + i);
    }
}
