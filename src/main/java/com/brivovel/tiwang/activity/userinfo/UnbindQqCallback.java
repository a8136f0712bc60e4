/*
 * Handles the server reply to a QQ unbind request sent by QqUnbindListener, reaching the settings
 * activity through that listener.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

/**
 * 解绑QQ回调
 */
class UnbindQqCallback implements ResponseCallback<Boolean> {
    final QqUnbindListener parent;

    UnbindQqCallback(QqUnbindListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Boolean unbound) {
        // Both false and null count as failure and stop here with a message.
        if (!Boolean.TRUE.equals(unbound)) {
            parent.activity.showMessage("QQ解绑失败");
            return;
        }
        DialogHelper.showAlertMessage(parent.activity.activity, "QQ解绑成功，为避免账号数据丢失还请保持微信QQ至少绑定一个");
        // On success, the user record is fetched again from the server and the current server time
        // is saved under key_pre_unbindqq_time as the last unbind time.
        ServerUtil.getUserByUserId(true, null);//重新从服务端获取用户信息
        SharedPrefUtil.saveSharedValue("key_pre_unbindqq_time", FirstTimeUtil.getLatestTimeServer());//保存最近解绑时间
    }

    @Override
    public void onFailed(String code, String msg) {
        // A failed request shows both the error code and the server message.
        parent.activity.showMessage("QQ解绑失败，错误码：" + code + "，" + msg);
    }
}
