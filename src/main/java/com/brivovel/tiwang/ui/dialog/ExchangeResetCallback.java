/*
 * Handles the reply to the user-info upload that buyVip starts; on success or failure it only
 * clears the dialog's processing flag, so submit works again.
 */
package com.brivovel.tiwang.ui.dialog;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.userinfo.OperateUserInfo;

class ExchangeResetCallback implements ResponseCallback<OperateUserInfo> {
    final BuyVipDialogs.EditDialog dialog;

    ExchangeResetCallback(BuyVipDialogs.EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(OperateUserInfo operateUserInfo) {
        dialog.processing = false;
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        dialog.processing = false;
    }
}
