/*
 * Receives the response to the province list request started by loadCities; on success or failure
 * it turns the loading state off and calls loadProvinces.
 */
package com.brivovel.tiwang.crazyqa.view.dialog;

import app.update.callback.ResponseCallback;
import app.utils.device.DeviceUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.model.tiwang.ProvinceList;

/**省回调*/
class ProvinceListCallback implements ResponseCallback<ProvinceList> {
    final CQSelectAreaDialog.EditDialog dialog;

    ProvinceListCallback(CQSelectAreaDialog.EditDialog dialog) {
        this.dialog=dialog;
    }

    @Override
    public void onSuccess(ProvinceList response) {
        this.onResponse(response);
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        dialog.notifyCallback(false);
        if (DeviceUtil.isNetworkConnected(dialog.context)) {
            ToastUtils.showShortToast(dialog.context, "城市列表获取失败，错误码：" + errCode + " \n：" + errMsg);
        } else {
            ToastUtils.showShortToast(dialog.context, "城市列表获取失败，请连接网络后再尝试");
        }
        // provinces is left unchanged, so loadProvinces either uses it, falls back to
        // CQAreaUtil.getProvinceList(), or closes the dialog.
        dialog.loadProvinces();
    }

    private void onResponse(ProvinceList entity) {
        dialog.notifyCallback(false);
        // A null response stores null, which loadProvinces treats as empty and replaces with the
        // fallback list.
        dialog.provinces = (entity == null ? null : entity.getProvinceList());
        dialog.loadProvinces();
    }


}
