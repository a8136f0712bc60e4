/*
 * Handles the server reply to a join request for one JoinDialog. A non-null reply whose
 * isOperationRst is true shows a success toast and passes seatInfo to notifyJoined; any other
 * reply only shows a failure toast.
 */
package com.brivovel.tiwang.control.zixishi.view;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.control.zixishi.model.ZXSeatOperat;

class JoinResultCallback implements ResponseCallback<ZXSeatOperat> {
    final JoinDialogHelper.JoinDialog dialog;

    JoinResultCallback(JoinDialogHelper.JoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ZXSeatOperat operat) {
        if (operat != null && operat.isOperationRst()) {
            dialog.showToast("加入成功");
            dialog.notifyJoined(operat.seatInfo);
        }
        else {
            dialog.showToast("加入失败,请更换位置重试");
        }
        dialog.dismiss();
    }

    /**
     * A request failure goes to notifyFailed without a toast. Both paths dismiss the dialog.
     */
    @Override
    public void onFailed(String errorCode, String errorMsg) {
        dialog.notifyFailed(errorCode, errorMsg);
        dialog.dismiss();
    }
}
