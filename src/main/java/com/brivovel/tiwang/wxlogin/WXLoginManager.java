package com.brivovel.tiwang.wxlogin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.utils.device.DeviceUtil;
import app.ntp.time.LogUtils;
import app.dialog.DialogUtils2;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.LoginFailType;
import com.brivovel.tiwang.wxlogin.model.WXUserModel;

public class WXLoginManager {
    public static final String LOG_TAG = "WXLoginManager";
    public static String DEFAULT_OPENID = "0123456789";
    public static final String ACTION_LOGIN_RECEIVER = "Action_LoginBroadCastReceiver";
    private static WXLoginManager instance = null;
    public static final String WX_AUTH_STATE = "idiom_login";
    private WXUserModel wxUserModel;
    Activity activity;
    private LoginCallback callback;
    private boolean loggedIn = false;
    private String wxOpenId = "";

    private WXLoginManager() {
    }

    public static WXLoginManager getInstance() {
        if (instance == null) {
            synchronized (WXLoginManager.class) {
                if (instance == null) {
                    instance = new WXLoginManager();
                }
            }
        }
        return instance;
    }

    final void startWxAuth(Activity activity2, LoginCallback loginCallback) {
        this.activity = activity2;
        if (this.callback != null) {
            if (loginCallback != null) {
                loginCallback.onLoginFailed(new LoginFailModel(LoginFailType.HasLoginNow, "", "", "登录取消：当前已有登录进行中"));
            }
            return;
        }
        this.callback = loginCallback;
        IWXAPI api = WXAPIFactory.createWXAPI(activity2, "YOUR_WX_APP_ID");
        if (!DeviceUtil.isNetworkConnected(activity2)) {
            handleWxUserResult((WXUserModel) null, new LoginFailModel(LoginFailType.NetDisconnect, "", "", "登录失败：网络未连接"));
        } else if (!api.isWXAppInstalled()) {
            handleWxUserResult((WXUserModel) null, new LoginFailModel(LoginFailType.WXNotInstalled, "", "", "登录失败：未安装微信或无法启动微信，请安装微信后再操作，若已安装请先启动微信后再操作"));
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = WX_AUTH_STATE;
            api.sendReq(req);
        }
    }

    public void loginOrStartAuth(Activity activity2, LoginCallback loginCallback) {
        UserInfoService.flushCachedExp();
        if (!UserInfoService.isDataChanged()) {
            startWxAuth(activity2, loginCallback);
        } else {
            // Upload the changed local user data before the authorization starts
            UserInfoHelper.updateServerUserInfo(UserInfoHelper.getUserInfo(), new LoginCheckCallback(this, activity2, loginCallback));
        }
    }

    private void bindOpenId(String str) {
        ServerUtil.bindWxOpenId(str, new BindWxCallback(this, str));
    }

    public void login(Activity activity2, LoginCallback loginCallback) {
        showAuthPrompt(activity2, loginCallback);
    }

    public void logout(Context context) {
        this.loggedIn = false;
        this.wxOpenId = "";
        this.wxUserModel = null;
        UserInfoHelper.updateWeiXinOpenId(DEFAULT_OPENID);
        SharedPrefUtil.saveSharedValue(context, "key_wxlogin_accesstoken", "");
    }

    public void showAuthPrompt(Activity activity2, LoginCallback loginCallback) {
        DialogUtils2.showMessageDialog(activity2, "微信登录功能需要启动微信应用，根据相关政策和市场规范，需要您同意后再启动微信继续登录！", new AuthDialogListener(this, activity2, loginCallback));
    }

    public void setWxOpenId(String str) {
        this.wxOpenId = str;
    }

    public WXUserModel getWxUserModel() {
        return this.wxUserModel;
    }

    public void handleWxUserResult(WXUserModel wXUserModel, LoginFailModel loginFailModel) {
        this.wxUserModel = wXUserModel;
        Context appContext = MyApplication.getAppContext();
        // Without a user model the previously stored open id is kept
        if (wXUserModel != null && !TextUtils.isEmpty(wXUserModel.getOpenid())) {
            this.wxOpenId = wXUserModel.getOpenid();
        }
        if (loginFailModel != null || TextUtils.isEmpty(this.wxOpenId) || this.wxOpenId.equals(DEFAULT_OPENID)) {
            this.loggedIn = false;
            SharedPrefUtil.saveSharedValue(appContext, "key_wxlogin_accesstoken", "");
        } else {
            this.loggedIn = true;
        }
        LogUtils.debug(LOG_TAG + " wxOpenId " + this.wxOpenId + " isLogined=" + this.loggedIn);
        if (this.loggedIn) {
            if (this.callback != null) {
                this.callback.onWxUserLoaded(wXUserModel);
            }
            bindOpenId(this.wxOpenId);
            return;
        }
        finishWithFailure(loginFailModel);
    }

    void finishWithUserInfo(UserInfo userInfo) {
        SharedPrefUtil.saveSharedValue(this.activity, "key_wxlogin_openid", this.wxOpenId);
        if (this.callback != null) {
            this.callback.onLoginSuccess(userInfo);
        }
        this.callback = null;
    }

    void finishWithFailure(LoginFailModel loginFailModel) {
        if (this.callback != null) {
            this.callback.onLoginFailed(loginFailModel);
        }
        this.callback = null;
    }

    public void requestLogin(String str) {
        WXLoginServerUtil.requestWxLogin(str, new LoginResponseCallback(this));
    }

    public void saveTokenAndFetchWxUser(String access_token, String openid) {
        SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), "key_wxlogin_accesstoken", access_token);
        if (!openid.equals(DEFAULT_OPENID)) {
            setWxOpenId(openid);
        }
        WXLoginServerUtil.fetchWxUserInfo(access_token, openid, new WXUserInfoCallback(this));
    }
}
