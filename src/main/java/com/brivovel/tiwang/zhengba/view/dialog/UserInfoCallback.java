/*
 * Handles the reply to the area update sent from the area dialog. Both success and failure hide
 * the loading indicator, call the dialog's onDismiss callback when one is set, and then close the
 * dialog.
 */
package com.brivovel.tiwang.zhengba.view.dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.user.UserInfoHelper;

class UserInfoCallback implements ResponseCallback<OperateUserInfo> {

    final SelectAreaDialog.EditDialog dialog;

    UserInfoCallback(SelectAreaDialog.EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(OperateUserInfo response) {
        dialog.notifyLoading(false);
        // Local user info is synced whenever the response carries it, regardless of the operation
        // flag checked below.
        if (response != null && response.getUserInfo() != null) {
            UserInfoHelper.syncOperateUserInfo(response.getUserInfo(), false);
            ToastUtils.showShortToast(dialog.context, "赛区更新成功");
        }

        // The two checks are independent, so a response that has user info but a false operation
        // result shows both the success toast and the failure toast.
        if (response == null || !response.isOperationRst()) {
            ToastUtils.showLongToast(dialog.context, "赛区更新失败，请检查网络或联系客服");
        }

        // The callback runs before dismiss, while the dialog is still showing.
        SelectAreaDialog.DialogCallBack callBack = dialog.callBack;
        if (callBack != null) callBack.onDismiss();
        dialog.dismiss();
    }

    @Override
    public void onFailed(String errorCode, String message) {
        dialog.notifyLoading(false);
        ToastUtils.showLongToast(dialog.context, "赛区更新失败，错误码：" + errorCode);
        SelectAreaDialog.DialogCallBack callBack = dialog.callBack;
        if (callBack != null) callBack.onDismiss();
        dialog.dismiss();
    }
}
