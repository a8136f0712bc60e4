/*
 * Handles the server's answer to binding a QQ open id, which QQLoginManager requests once the SDK
 * returns an open id. A success that carries user data records a bind time and reports success.
 * Code 12003 and any unknown code end the login with a BINDWX_ERROR failure. Code 12004 opens a
 * choice dialog handled by UpdateDataDialogCallback, or, when no dialog can be shown, fetches the
 * bound account directly. Every path ends in the manager's notifySuccess or notifyFailure, which
 * clear the pending login callback.
 */
package com.brivovel.tiwang.qqlogin;

import android.app.Dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.LoginFailType;

class BindQQCallback implements ResponseCallback<OperateUserInfo> {
    final QQLoginManager manager;
    /**
     * Kept so the 12004 branch can later look up the account that is already bound to this open
     * id.
     */
    final String qqOpenId;

    BindQQCallback(QQLoginManager qqLoginManager, String qqOpenId) {
        this.manager = qqLoginManager;
        this.qqOpenId = qqOpenId;
    }

    @Override
    public void onSuccess(OperateUserInfo operateUserInfo) {
        // A success response without user info still counts as a failure, because there is no
        // account to hand to the login callback.
        if (operateUserInfo == null || operateUserInfo.getUserInfo() == null) {
            this.manager.notifyFailure(new LoginFailModel(LoginFailType.BINDWX_ERROR, "", "", "\u7ed1\u5b9a\u6210\u529f\u4f46\u65e0\u7528\u6237\u6570\u636e"));
            return;
        }

        // The server-side latest time is stored under key_pre_unbindqq_time before success is
        // reported.
        SharedPrefUtil.saveSharedValue("key_pre_unbindqq_time", FirstTimeUtil.getLatestTimeServer());
        //绑定过QQ
        this.manager.notifySuccess(operateUserInfo.getUserInfo());
    }

    @Override
    public void onFailed(String code, String msg) {

        // code is dereferenced without a null check, so the response layer must always pass a
        // non-null code.
        if (code.equals("12003")) {
            this.manager.notifyFailure(new LoginFailModel(LoginFailType.BINDWX_ERROR, code, msg, "\u60a8\u5df2\u7ecf\u7ed1\u5b9a\u8fc7QQ\u4e86\uff0c\u4e0d\u7528\u518d\u7ed1\u5b9a\u4e86"));
        } else if (code.equals("12004")) {
            ToastUtils.showLongToast(manager.activity, "\u8be5QQ\u53f7\u5df2\u6709\u7ed1\u5b9a\u8d26\u53f7\u3002");
            // The button texts are overridden after construction. The user's choice goes to
            // UpdateDataDialogCallback, which either fetches the already-bound account or reports
            // REFUSE_GETINFO_BYOPENID.
            DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent("\u8be5QQ\u53f7\u5df2\u6709\u7ed1\u5b9a\u8d26\u53f7\uff0c\n\u70b9\u51fb\u2018\u66f4\u65b0\u6570\u636e\u2019\u83b7\u53d6\u5df2\u7ed1\u5b9a\u8d26\u53f7\u3002\n\u70b9\u51fb\u2018\u653e\u5f03\u2019\u6309\u94ae\u653e\u5f03\u5df2\u7ed1\u5b9a\u8d26\u53f7(\u614e\u91cd\uff0c\u4e0d\u53ef\u6062\u590d)", false, false, new UpdateDataDialogCallback(this, code, msg));
            dialogContent.cancelText = "\u653e\u5f03";
            dialogContent.submitText = "\u66f4\u65b0\u6570\u636e";
            Dialog showAlert = DialogHelper.showAlert(manager.activity, dialogContent);

            // without a visible dialog, fetch the bound account directly
            if (manager.activity == null || showAlert == null || !showAlert.isShowing()) {
                // ServerUserInfoCallback handles the result: it saves the user locally and reports
                // success, the same as the dialog's positive button.
                ServerUtil.getUserByQQOpenId(this.qqOpenId, new ServerUserInfoCallback(this));
            }
        } else {
            // Any code not listed above ends the login with a generic BINDWX_ERROR that carries
            // the server's code and message.
            this.manager.notifyFailure(new LoginFailModel(LoginFailType.BINDWX_ERROR, code, msg, "QQ\u7ed1\u5b9a\u5931\u8d25"));
        }
    }
}
