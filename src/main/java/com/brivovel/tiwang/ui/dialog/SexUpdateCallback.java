/*
 * Handles the server reply to a sex change sent from SexDialog.EditDialog.submit, updating the
 * user info and that dialog's state.
 */
package com.brivovel.tiwang.ui.dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.OperateUserInfo;

class SexUpdateCallback implements ResponseCallback<OperateUserInfo> {
    final SexDialog.EditDialog dialog;

    SexUpdateCallback(SexDialog.EditDialog dialog) { this.dialog = dialog; }

    @Override
    public void onSuccess(OperateUserInfo result) {

        // Returned info is synced and the radios are selected again from UserInfoHelper's current
        // info, even when the operation failed.
        if (result != null && result.getUserInfo() != null) {
            UserInfoHelper.syncOperateUserInfo(result.getUserInfo(), false);
            dialog.initRadioChecked();
        }

        // Only a true isOperationRst closes the dialog; otherwise it stays open with a failure
        // toast.
        if (null != result && result.isOperationRst()) {
            ToastUtils.showLongToast(dialog.context, "修改成功");
            if (dialog.callback != null) {
                dialog.callback.onComplete();
            }
            dialog.dismiss();
        } else {
            ToastUtils.showLongToast(dialog.context, "修改失败，请联系客服");
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        // Only the error code is shown, not the message, and the dialog stays open.
        ToastUtils.showLongToast(dialog.context, "修改异常，错误码：" + errorCode);
    }
}
