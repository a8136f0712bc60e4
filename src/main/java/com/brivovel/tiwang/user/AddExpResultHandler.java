/*
 * Turns the server reply to an add-experience request into a callback result. It syncs any
 * returned user info and reports success with the requested amount. On a failed operation or a
 * network error it shows a long toast and reports zero.
 */
package com.brivovel.tiwang.user;

import android.content.Context;

import com.brivovel.tiwang.model.userinfo.OperateUserInfo;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

class AddExpResultHandler implements ResponseCallback<OperateUserInfo> {
    final LevelExpUtil.IAddExpCallBack callback;
    final int expValue;
    final Context context;

    AddExpResultHandler(LevelExpUtil.IAddExpCallBack pCallback, int pExpValue, Context pContext) {
        callback = pCallback;
        expValue = pExpValue;
        context = pContext;
    }

    @Override
    public void onSuccess(OperateUserInfo response) {
        // User info is synced even when the operation failed, so local data follows whatever the
        // server sent back.
        if (response != null && response.getUserInfo() != null) {
            UserInfoHelper.syncOperateUserInfo(response.getUserInfo(),false);
        }

        // A null response takes the failure branch, the same as a false operation result.
        if (response != null && response.isOperationRst()) {
            if(callback != null){
                callback.onExpAdded(true, expValue, null);
            }
        } else {
            ToastUtils.showLongToast(context, "经验添加失败，若有疑问请咨询客服");
            if(callback != null){
                callback.onExpAdded(false, 0, null);
            }
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        ToastUtils.showLongToast(context, "经验提交异常，请检查网络，错误码：" + errorCode);
        if(callback != null){
            // Only this path passes an error code; the failed-operation path passes null.
            callback.onExpAdded(false, 0, errorCode);
        }
    }
}
