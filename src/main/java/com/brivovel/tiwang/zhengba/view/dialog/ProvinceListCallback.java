/*
 * Receives the province list for the area dialog. Both outcomes hide the loading indicator and
 * then call loadProvinces, so the dialog is rebuilt even after a failure.
 */
package com.brivovel.tiwang.zhengba.view.dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.model.tiwang.ProvinceList;

class ProvinceListCallback implements ResponseCallback<ProvinceList> {
    final SelectAreaDialog.EditDialog dialog;

    ProvinceListCallback(SelectAreaDialog.EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ProvinceList response) {
        dialog.notifyLoading(false);
        // A null response clears the list rather than keeping the old one.
        dialog.provinces = response == null ? null : response.getProvinceList();
        dialog.loadProvinces();
    }

    @Override
    public void onFailed(String errorCode, String message) {
        dialog.notifyLoading(false);
        // The error code and message appear only when a network is connected; offline, the toast
        // asks the user to connect.
        if (DeviceUtil.isNetworkConnected(dialog.context)) {
            ToastUtils.showShortToast(dialog.context, "城市列表获取失败，错误码：" + errorCode + " \n：" + message);
        } else {
            ToastUtils.showShortToast(dialog.context, "城市列表获取失败，请连接网络后再尝试");
        }

        dialog.loadProvinces();
    }
}
