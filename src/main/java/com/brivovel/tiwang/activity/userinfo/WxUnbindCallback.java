/*
 * Reports the result of unbinding WeChat. Only an explicit true counts as success; then it shows
 * an alert, reloads the user from the server and saves the server time of the unbind under
 * key_pre_unbindwx_time.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

class WxUnbindCallback implements ResponseCallback<Boolean> {

    final WxUnbindConfirmListener owner;

    WxUnbindCallback(WxUnbindConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Boolean result) {
        // Boolean.TRUE.equals treats a null reply as failure instead of throwing on unboxing.
        if (!Boolean.TRUE.equals(result)) {
            owner.activity.toast("微信解绑失败");
            return;
        }
        DialogHelper.showAlertMessage(owner.activity.activity, "微信解绑成功，为避免账号数据丢失还请保持微信QQ至少绑定一个");
        ServerUtil.getUserByUserId(true, null);
        SharedPrefUtil.saveSharedValue("key_pre_unbindwx_time", FirstTimeUtil.getLatestTimeServer());
    }

    @Override
    public void onFailed(String failCode, String message) {
        owner.activity.toast("微信解绑失败，错误码：" + failCode + "，" + message);
    }
}
