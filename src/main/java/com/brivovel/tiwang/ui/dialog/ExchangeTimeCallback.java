/*
 * Handles the start-config request that onSubmit makes when the dialog has no server time yet; it
 * carries the chosen days and gold cost so buyVip can run once the time arrives.
 */
package com.brivovel.tiwang.ui.dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.model.response.appconfig.AppConfigResponse;

class ExchangeTimeCallback implements ResponseCallback<AppConfigResponse> {
    final BuyVipDialogs.EditDialog dialog;
    final int vipDays;
    final int gold;

    ExchangeTimeCallback(BuyVipDialogs.EditDialog dialog, int days, int gold) {
        this.dialog = dialog;
        this.vipDays = days;
        this.gold = gold;
    }

    @Override
    public void onSuccess(AppConfigResponse resp) {
        // A missing reply or a non-positive time ends the exchange with a toast and clears
        // processing. Otherwise the time is cached on the dialog, so later submits skip this
        // request.
        if (resp != null && resp.serverTime > 0) {
            dialog.serverTime = resp.serverTime;
            dialog.buyVip(vipDays, gold);
        } else {
            ToastUtils.showShortToast(dialog.context, "兑换失败，获取时间失败，请检查网络");
            dialog.processing = false;
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        ToastUtils.showShortToast(dialog.context, "兑换失败，请检查网络，错误码：" + code);
        dialog.processing = false;
    }
}
