/*
 * Receives the outcome of a WeChat login from WXLoginManager: onWxUserLoaded arrives before
 * binding, then success or failure ends the login.
 */
package com.brivovel.tiwang.wxlogin;

import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.WXUserModel;

public interface LoginCallback {

    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(LoginFailModel loginFailModel);

    void onWxUserLoaded(WXUserModel wxUserModel);
}
