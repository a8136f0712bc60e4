/*
 * Drives the WeChat login as one process-wide instance whose callback field marks a login in
 * progress. login shows a consent prompt; on consent, loginOrStartAuth may first upload changed
 * user data, then startWxAuth claims the callback slot and sends the authorization request to
 * WeChat. requestLogin later trades a code for a token and open id, and the WeChat user info is
 * fetched. handleWxUserResult then decides whether the open id is usable and binds it through
 * BindWxCallback. The chain ends in finishWithUserInfo or finishWithFailure, which report to the
 * callback and free the slot.
 */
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
    /**
     * Treated as no WeChat account: logout writes it to the user info, handleWxUserResult refuses
     * to log in with it, and saveTokenAndFetchWxUser never keeps it.
     */
    public static String DEFAULT_OPENID = "0123456789";
    public static final String ACTION_LOGIN_RECEIVER = "Action_LoginBroadCastReceiver";
    private static WXLoginManager instance = null;
    public static final String WX_AUTH_STATE = "idiom_login";
    private WXUserModel wxUserModel;
    Activity activity;
    /**
     * Non-null while a login runs; startWxAuth refuses a second login until a finish method sets
     * this back to null.
     */
    private LoginCallback callback;
    private boolean loggedIn = false;
    /**
     * Last accepted open id. logout empties it, and a user info fetch that returns no model leaves
     * it unchanged.
     */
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

    /**
     * The activity is stored even when the call is rejected, so finishWithUserInfo writes
     * preferences through the most recent activity.
     */
    final void startWxAuth(Activity activity, LoginCallback loginCallback) {
        this.activity = activity;
        if (this.callback != null) {
            if (loginCallback != null) {
                loginCallback.onLoginFailed(new LoginFailModel(LoginFailType.HasLoginNow, "", "", "登录取消：当前已有登录进行中"));
            }
            return;
        }
        this.callback = loginCallback;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        // When the network or WeChat app check fails, handleWxUserResult receives a failure,
        // reports it and frees the slot just claimed.
        if (!DeviceUtil.isNetworkConnected(activity)) {
            handleWxUserResult(null, new LoginFailModel(LoginFailType.NetDisconnect, "", "", "登录失败：网络未连接"));
        } else if (!api.isWXAppInstalled()) {
            handleWxUserResult(null, new LoginFailModel(LoginFailType.WXNotInstalled, "", "", "登录失败：未安装微信或无法启动微信，请安装微信后再操作，若已安装请先启动微信后再操作"));
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = WX_AUTH_STATE;
            api.sendReq(req);
        }
    }

    public void loginOrStartAuth(Activity activity, LoginCallback loginCallback) {
        UserInfoService.flushCachedExp();
        if (!UserInfoService.isDataChanged()) {
            startWxAuth(activity, loginCallback);
        } else {
            // Upload the changed local user data before the authorization starts
            UserInfoHelper.updateServerUserInfo(UserInfoHelper.getUserInfo(), new LoginCheckCallback(this, activity, loginCallback));
        }
    }

    private void bindOpenId(String openId) {
        ServerUtil.bindWxOpenId(openId, new BindWxCallback(this, openId));
    }

    public void login(Activity activity, LoginCallback loginCallback) {
        showAuthPrompt(activity, loginCallback);
    }

    public void logout(Context context) {
        // Clears the in-memory login state, the stored token and the account's open id, but not
        // the callback, so a running login is not ended here.
        this.loggedIn = false;
        this.wxOpenId = "";
        this.wxUserModel = null;
        UserInfoHelper.updateWeiXinOpenId(DEFAULT_OPENID);
        SharedPrefUtil.saveSharedValue(context, "key_wxlogin_accesstoken", "");
    }

    public void showAuthPrompt(Activity activity, LoginCallback loginCallback) {
        DialogUtils2.showMessageDialog(activity, "微信登录功能需要启动微信应用，根据相关政策和市场规范，需要您同意后再启动微信继续登录！", new AuthDialogListener(this, activity, loginCallback));
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public WXUserModel getWxUserModel() {
        return this.wxUserModel;
    }

    /**
     * Example: when the user info fetch fails, WXUserInfoCallback passes null and null. The open
     * id saved by saveTokenAndFetchWxUser then stays, loggedIn becomes true, onWxUserLoaded
     * receives null and binding still goes ahead.
     */
    public void handleWxUserResult(WXUserModel wxUserModel, LoginFailModel loginFailModel) {
        this.wxUserModel = wxUserModel;
        Context appContext = MyApplication.getAppContext();
        // Without a user model the previously stored open id is kept
        if (wxUserModel != null && !TextUtils.isEmpty(wxUserModel.getOpenid())) {
            this.wxOpenId = wxUserModel.getOpenid();
        }
        // Any failure model, an empty open id or DEFAULT_OPENID makes the result a failure and
        // wipes the stored access token.
        if (loginFailModel != null || TextUtils.isEmpty(this.wxOpenId) || this.wxOpenId.equals(DEFAULT_OPENID)) {
            this.loggedIn = false;
            SharedPrefUtil.saveSharedValue(appContext, "key_wxlogin_accesstoken", "");
        } else {
            this.loggedIn = true;
        }
        LogUtils.debug(LOG_TAG + " wxOpenId " + this.wxOpenId + " isLogined=" + this.loggedIn);
        if (this.loggedIn) {
            if (this.callback != null) {
                this.callback.onWxUserLoaded(wxUserModel);
            }
            bindOpenId(this.wxOpenId);
            return;
        }
        finishWithFailure(loginFailModel);
    }

    void finishWithUserInfo(UserInfo userInfo) {
        // The open id is persisted only on success, after the bind or account lookup that follows
        // handleWxUserResult.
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

    public void requestLogin(String code) {
        WXLoginServerUtil.requestWxLogin(code, new LoginResponseCallback(this));
    }

    public void saveTokenAndFetchWxUser(String access_token, String openid) {
        SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), "key_wxlogin_accesstoken", access_token);
        // DEFAULT_OPENID is still passed to the user info request but is never kept as wxOpenId.
        if (!openid.equals(DEFAULT_OPENID)) {
            setWxOpenId(openid);
        }
        WXLoginServerUtil.fetchWxUserInfo(access_token, openid, new WXUserInfoCallback(this));
    }
}
