/*
 * Handles the server reply to a nickname or intro change sent from
 * EditInfoDialog.EditDialog.submit, acting directly on that dialog's fields.
 */
package com.brivovel.tiwang.ui.dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.model.userinfo.OperateUserInfo;

class EditInfoCallback implements ResponseCallback<OperateUserInfo> {
    final EditInfoDialog.EditDialog dialog;

    EditInfoCallback(EditInfoDialog.EditDialog dialog) { this.dialog = dialog; }

    @Override
    public void onSuccess(OperateUserInfo operateUserInfo) {
        // Any returned user info is synced even when the operation itself failed.
        if (operateUserInfo != null && operateUserInfo.getUserInfo() != null) {
            UserInfoHelper.syncOperateUserInfo(operateUserInfo.getUserInfo(), false);
        }
        // Only a true isOperationRst counts as success: toast, record a send time of type 2, clear
        // the input, notify the caller and close; otherwise the dialog stays open for another try.
        if (null != operateUserInfo && operateUserInfo.isOperationRst()) {
            ToastUtils.showLongToast(dialog.context, "修改成功");
            SendMsgLimit.recordSendTime(2);

            dialog.inputEdit.setText(""); //清空
            if (dialog.callback != null) {
                dialog.callback.onComplete();
            }
            dialog.dismiss();
        } else {
            ToastUtils.showLongToast(dialog.context, "修改失败");
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        // On a transport or server error the dialog stays open and the toast shows both code and
        // message.
        ToastUtils.showLongToast(dialog.context, "修改异常，错误码：" + errorCode + " 错误信息：" + errorMsg);
    }
}
