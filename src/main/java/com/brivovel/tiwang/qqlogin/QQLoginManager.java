/*
 * Singleton that runs one QQ login at a time and sends the result to a caller-supplied
 * IQQLoginCallback. The flow is: requestLogin shows a notice dialog (LoginCancelCallback); login
 * uploads changed user data (BindUserInfoCallback); startQQLogin checks the network and QQ
 * install, then calls the SDK with QQLoginListener; setLoginResult hands the open id to
 * bindQQOpenId (BindQQCallback); the flow ends in notifySuccess or notifyFailure. The callback
 * field is the shared state: while it is non-null a login is in progress, and both notify methods
 * clear it so the next login can start.
 */
package com.brivovel.tiwang.qqlogin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.dialog.DialogUtils2;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.util.device.AppUtils;
import app.utils.device.DeviceUtil;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.LoginFailType;

public class QQLoginManager {

    public static final String TAG = QQLoginManager.class.getSimpleName();
    private static QQLoginManager instance;
    /**
     * Package-visible so the callback classes can use it as the context for toasts and dialogs.
     * Every startQQLogin call overwrites it, including rejected ones.
     */
    Activity activity;
    /**
     * Non-null only while a login is pending. startQQLogin sets it, and notifySuccess and
     * notifyFailure clear it.
     */
    private QQLoginManager.IQQLoginCallback callback;
    /**
     * One listener serves every login. It reports to this manager, which forwards the result to
     * whichever callback is current.
     */
    public IUiListener listener = new QQLoginListener(this);


    private QQLoginManager() {
    }
    final void startQQLogin(Activity activity, IQQLoginCallback iqqLoginCallback) {
        this.activity = activity;
        // A second request made while one is pending is rejected with HasLoginNow on the new
        // callback. The pending login keeps its own callback and carries on.
        if (this.callback != null) {
            if (iqqLoginCallback != null) {
                iqqLoginCallback.onLoginFail(new LoginFailModel(LoginFailType.HasLoginNow, "", "", "\u767b\u5f55\u53d6\u6d88\uff1a\u5f53\u524d\u5df2\u6709\u767b\u5f55\u8fdb\u884c\u4e2d"));
            }
            return;
        }
        // Must be stored before the checks below, because each failure path runs through
        // setLoginResult and notifyFailure, and those report only to the stored callback.
        this.callback = iqqLoginCallback;
        if (!DeviceUtil.isNetworkConnected(activity)) {
            setLoginResult(null, new LoginFailModel(LoginFailType.NetDisconnect, "", "", "\u767b\u5f55\u5931\u8d25\uff1a\u7f51\u7edc\u672a\u8fde\u63a5"));
        } else if (AppStoreUtil.isNewUserShowAd() && !AppUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
            setLoginResult(null, new LoginFailModel(LoginFailType.WXNotInstalled, "", "", "\u767b\u5f55\u5931\u8d25\uff1a\u672a\u5b89\u88c5QQ"));
        } else {
            Tencent tencent = createTencent();
            // An already valid session is treated as a failure, so the SDK login runs only when
            // there is no session. Its result arrives later in listener.
            if (!tencent.isSessionValid()) {
                ToastUtils.showShortToast(activity, "QQ\u542f\u52a8\u7f13\u6162\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85");
                tencent.login(activity, "scope", listener);
            } else {
                setLoginResult(null, new LoginFailModel(LoginFailType.WXServerEpt, "", "", "\u767b\u5f55\u5931\u8d25\uff1a isSessionValid "));
            }
        }
    }

    public void showLaunchNotice(Activity activity, IQQLoginCallback iqqLoginCallback) {
        DialogUtils2.showMessageDialog(activity, "QQ\u767b\u5f55\u529f\u80fd\u9700\u8981\u542f\u52a8QQ\u5e94\u7528\uff0c\u6839\u636e\u76f8\u5173\u653f\u7b56\u548c\u5e02\u573a\u89c4\u8303\uff0c\u9700\u8981\u60a8\u540c\u610f\u540e\u518d\u542f\u52a8QQ\u7ee7\u7eed\u767b\u5f55\uff01", new LoginCancelCallback(this, activity, iqqLoginCallback));
    }

    public void login(Activity activity, IQQLoginCallback iqqLoginCallback) {
        // The SDK permission flag is set before createTencent is used later in this flow.
        Tencent.setIsPermissionGranted(true);
        UserInfoService.flushCachedExp();
        // With no local changes the login starts at once. Otherwise it starts from
        // BindUserInfoCallback after the upload finishes, whether or not the upload succeeded.
        if (!UserInfoService.isDataChanged()) {
            startQQLogin(activity, iqqLoginCallback);
        } else {
            // push pending local changes to the server before logging in
            UserInfoHelper.updateServerUserInfo(UserInfoHelper.getUserInfo(), new BindUserInfoCallback(this, activity, iqqLoginCallback));
        }
    }

    /**
     * Creates a new SDK instance on every call, using the app id, the application context and the
     * file-provider authority.
     */
    public static Tencent createTencent() {
        return Tencent.createInstance("YOUR_QQ_APP_ID", MyApplication.getAppContext(),"com.brivovel.tiwang.fileprovider");
    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static QQLoginManager getInstance() {
        if (instance == null) {
            synchronized (QQLoginManager.class) {
                if (instance == null) {
                    instance = new QQLoginManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
    }

    public void requestLogin(Activity activity, QQLoginManager.IQQLoginCallback iqqLoginCallback) {
        showLaunchNotice(activity, iqqLoginCallback);
    }

    /**
     * A non-empty open id means the SDK login succeeded: the caller gets onOpenId at once, then
     * the bind request starts and BindQQCallback later ends the login. A null or empty open id
     * ends the login with loginFailModel; for example, setLoginResult(null, cancelModel) passes
     * cancelModel to onLoginFail and clears the callback.
     */
    public void setLoginResult(String qqOpenId, LoginFailModel loginFailModel) {
        LogUtils.debug(TAG + " setLoginResult qqOpenId " + qqOpenId+" loginFailModel="+loginFailModel);
        if (!TextUtils.isEmpty(qqOpenId)) {
            QQLoginManager.IQQLoginCallback iqqLoginCallback = this.callback;
            if (iqqLoginCallback != null) {
                // The callback is not cleared here, so it stays pending until the bind request
                // finishes.
                iqqLoginCallback.onOpenId(qqOpenId);
            }
            bindQQOpenId(qqOpenId);
            return;
        }
        notifyFailure(loginFailModel);
    }

    private void bindQQOpenId(String qqOpenId) {
        ServerUtil.bindQQOpenId(qqOpenId,new BindQQCallback(this, qqOpenId));
    }

    void notifySuccess(UserInfo userInfo) {
        QQLoginManager.IQQLoginCallback iqqLoginCallback = this.callback;
        if (iqqLoginCallback != null) {
            iqqLoginCallback.onUserInfo(userInfo);
        }
        // Cleared after delivery, so a later duplicate result finds no callback and is dropped,
        // and a new login may start.
        this.callback = null;
    }

    void notifyFailure(LoginFailModel loginFailModel) {
        QQLoginManager.IQQLoginCallback iqqLoginCallback = this.callback;
        if (iqqLoginCallback != null) {
            iqqLoginCallback.onLoginFail(loginFailModel);
        }
        // Same clearing as notifySuccess; when no login is pending, the failure is dropped
        // silently.
        this.callback = null;
    }

    /**
     * onOpenId can arrive before the final result. Each accepted login then ends with exactly one
     * call to onUserInfo or onLoginFail.
     */
    public interface IQQLoginCallback {
        void onUserInfo(UserInfo userInfo);
        void onLoginFail(LoginFailModel loginFailModel);
        void onOpenId(String openId);
    }
}
