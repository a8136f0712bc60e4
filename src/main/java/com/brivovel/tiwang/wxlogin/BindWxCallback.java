/*
 * Handles the server's answer to binding the WeChat open id to the current account, the last step
 * of WXLoginManager's login chain. On success it stores the unbind time, restarts the messaging
 * session when the account changed, and finishes the login. Code 12004 offers the already bound
 * account through a dialog handled by ExistingUserDialogListener, or loads it through
 * FallbackUserInfoCallback when no dialog shows. Other failures end the login and log the WeChat
 * state out.
 */
package com.brivovel.tiwang.wxlogin;

import android.app.Dialog;
import android.text.TextUtils;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.LoginFailType;

class BindWxCallback implements ResponseCallback<OperateUserInfo> {
    final WXLoginManager manager;
    /**
     * Kept so the 12004 path can look up the account that is already bound to the same WeChat
     * user.
     */
    final String openId;

    BindWxCallback(WXLoginManager manager, String openId) {
        this.manager = manager;
        this.openId = openId;
    }

    @Override
    public void onSuccess(OperateUserInfo operateUserInfo) {
        // A success without user data counts as a bind failure, which also frees the manager's
        // in-progress callback.
        if (operateUserInfo == null || operateUserInfo.getUserInfo() == null) {
            manager.finishWithFailure(new LoginFailModel(LoginFailType.BINDWX_ERROR, "", "", "绑定成功但无用户数据"));
            return;
        }
        SharedPrefUtil.saveSharedValue("key_pre_unbindwx_time", FirstTimeUtil.getLatestTimeServer());
        String existUuid = UserInfoHelper.getUuid2();
        // A different account is now bound, so the messaging session has to log in again
        if (!TextUtils.isEmpty(existUuid) && !existUuid.equals(operateUserInfo.getUserInfo().getUuid())) {
            MimcSendHandleUtil.relogin();
        }
        manager.finishWithUserInfo(operateUserInfo.getUserInfo());
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        // Code 12003 ends the login as failed but, unlike the final branch, keeps the WeChat login
        // state.
        if (errorCode.equals("12003")) {
            manager.finishWithFailure(new LoginFailModel(LoginFailType.BINDWX_ERROR, errorCode, errorMsg, "您已经绑定过微信了，不用再绑定了"));
        } else if (errorCode.equals("12004")) {
            ToastUtils.showLongToast(manager.activity, "该微信号已有绑定账号。");
            DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent("该微信号已有绑定账号，\n点击‘更新数据’获取已绑定账号。\n点击‘放弃’按钮放弃已绑定账号(慎重，不可恢复)", false, false, new ExistingUserDialogListener(this, errorCode, errorMsg));
            dialogContent.cancelText = "放弃";
            dialogContent.submitText = "更新数据";
            Dialog dialog = DialogHelper.showAlert(manager.activity, dialogContent);
            // Without a visible dialog the already bound account is loaded directly
            if (manager.activity == null || dialog == null || !dialog.isShowing()) {
                ServerUtil.getUserByWxOpenId(openId, new FallbackUserInfoCallback(this));
            }
        } else {
            manager.finishWithFailure(new LoginFailModel(LoginFailType.BINDWX_ERROR, errorCode, errorMsg, "微信绑定失败"));
            // Logout runs after the failure is reported, so the callback sees the failure before
            // the open id and stored token are reset.
            WXLoginManager.getInstance().logout(manager.activity);
        }
    }
}
