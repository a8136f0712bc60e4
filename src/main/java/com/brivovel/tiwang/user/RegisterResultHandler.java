/*
 * Handles the server reply to a registration started by UserInfoHelper.registerNewUser. A reply
 * counts as success only when it carries user info with a non-empty uuid. That profile is saved
 * through UserInfoHelper.updateOperateUserInfo, which also stamps the sync time, and then a user
 * fetch is issued. Whenever either onSuccess or onFailed runs, it calls the optional
 * RegisterCallBack once, which is how the counter in UserInfoHelper.getUserInfo gets released.
 */
package com.brivovel.tiwang.user;

import android.content.Context;
import android.text.TextUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

import app.update.callback.ResponseCallback;
import app.utils.device.DeviceUtil;
import app.ntp.time.ToastUtils;

class RegisterResultHandler implements ResponseCallback<OperateUserInfo> {

    final UserInfoHelper.RegisterCallBack callBack;
    final Context context;

    RegisterResultHandler(UserInfoHelper.RegisterCallBack callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void onSuccess(OperateUserInfo bean) {
        boolean isSuccess = false;
        if (bean != null && bean.getUserInfo() != null && !TextUtils.isEmpty(bean.getUserInfo().getUuid())) {
            isSuccess = true;
        }
        if (isSuccess) {
            UserInfoHelper.updateOperateUserInfo(bean.getUserInfo());
            ServerUtil.getUserByUserId(null);
        } else {
            ToastUtils.showLongToast(MyApplication.getAppContext(), "用户初始化失败，请检查网络或在关于我们里面联系我们帮助");
        }
        // This runs after the profile is saved because grantNewUserGold reads the profile through
        // getUserInfo. It depends only on isOperationRst, not on isSuccess.
        if (bean != null && bean.isOperationRst()) {
            UserInfoHelper.grantNewUserGold();
        }
        if (callBack != null) {
            callBack.onResult(isSuccess, "");
        }
    }

    @Override
    public void onFailed(final String errorCode, final String errorMsg) {
        // The toast tells a missing connection apart from a server error, and the error code also
        // goes to the callback.
        if (!DeviceUtil.isNetworkAvailable(context)) {
            ToastUtils.showLongToast(context, "网络未连接，请链接网络");
        } else {
            ToastUtils.showLongToast(context, "用户初始化失败，请检查网络，错误码：" + errorCode);
        }
        if (callBack != null) {
            callBack.onResult(false, errorCode);
        }
    }
}
