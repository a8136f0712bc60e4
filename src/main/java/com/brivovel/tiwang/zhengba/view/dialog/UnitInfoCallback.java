/*
 * Receives the unit list for the category dialog. On success it stores the list on the dialog
 * (null when the response is null) and asks the dialog to select the current unit. On failure it
 * shows a toast and closes the dialog. Both paths first hide the loading indicator.
 */
package com.brivovel.tiwang.zhengba.view.dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.zhengba.model.UnitInfoList;

class UnitInfoCallback implements ResponseCallback<UnitInfoList> {
    final CategoryListDialog.EditDialog dialog;

    UnitInfoCallback(CategoryListDialog.EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(UnitInfoList response) {
        dialog.notifyLoading(false);
        dialog.units = response == null? null : response.getUnitInfoList();
        dialog.selectCurrentUnit();
    }

    @Override
    public void onFailed(String errorCode, String message) {
        dialog.notifyLoading(false);
        // The error code appears only when the device is online; offline, the toast asks the user
        // to connect.
        if (DeviceUtil.isNetworkConnected(dialog.context)) {
            ToastUtils.showShortToast(dialog.context, "城市列表获取失败，错误码：" + errorCode + " \n：" + message);
        } else {
            ToastUtils.showShortToast(dialog.context, "城市列表获取失败，请连接网络后再尝试");
        }

        dialog.dismiss();
    }
}
