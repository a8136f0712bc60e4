/*
 * Handles the server reply to an area change started from the area dialog. Both paths run
 * notifyCallback(false) first, show a toast, give the optional callback onDismiss and then close
 * the dialog.
 */
package com.brivovel.tiwang.crazyqa.view.dialog;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.user.UserInfoHelper;

/**
 * Answer of the area update: syncs the user's new area, tells the result and closes the picker.
 */
class EditAreaCallback implements ResponseCallback<OperateUserInfo> {

    final CQSelectAreaDialog.EditDialog dialog;

    EditAreaCallback(CQSelectAreaDialog.EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(OperateUserInfo response) {
        dialog.notifyCallback(false);
        // An HTTP success still counts as a failure unless the reply exists, reports
        // isOperationRst and carries user info. Only then is the new user info synced.
        if (response != null && response.isOperationRst() && response.getUserInfo() != null) {
            UserInfoHelper.syncOperateUserInfo(response.getUserInfo(), false);
            ToastUtils.showShortToast(dialog.context, "赛区更新成功");
        } else {
            ToastUtils.showLongToast(dialog.context, "赛区更新失败，请检查网络或联系客服");
        }
        if (dialog.callback != null) {
            dialog.callback.onDismiss();
        }
        dialog.dismiss();
    }

    @Override
    public void onFailed(String errorCode, String message) {
        dialog.notifyCallback(false);
        // The toast shows only the error code, not the message.
        ToastUtils.showLongToast(dialog.context, "赛区更新失败，错误码：" + errorCode);
        if (dialog.callback != null) {
            dialog.callback.onDismiss();
        }
        dialog.dismiss();
    }
}
