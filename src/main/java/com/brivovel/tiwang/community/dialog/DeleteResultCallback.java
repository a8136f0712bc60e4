/*
 * Receives the result of a delete request sent by CmuDeleteDialogs.EditDialog. Both paths first
 * hide the loading indicator that submitDelete showed. On true it shows a success toast, clears
 * the input, calls the dialog's callback if one is set and closes the dialog. On false or a failed
 * request it shows a toast and leaves the dialog open for another try.
 */
package com.brivovel.tiwang.community.dialog;

import app.update.callback.ResponseCallback;

import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.activity.parent.AppBaseActivity;

class DeleteResultCallback implements ResponseCallback<Boolean> {
	final CmuDeleteDialogs.EditDialog dialog;

	DeleteResultCallback(CmuDeleteDialogs.EditDialog ed) {
		dialog = ed;
	}

	@Override
	public void onSuccess(Boolean result) {
		((AppBaseActivity) dialog.context).dismissLoading();
		if (result) {

			ToastUtils.showLongToast(dialog.context, "操作成功");
			dialog.inputEdit.setText("");

			if (dialog.callBack != null) {
				dialog.callBack.onConfirmed();
			}
			dialog.dismiss();
		} else {
			ToastUtils.showLongToast(dialog.context, "操作失败");
		}
	}

	@Override
	public void onFailed(String errorCode, String errMess) {

		((AppBaseActivity) dialog.context).dismissLoading();
		ToastUtils.showLongToast(dialog.context, "操作异常，错误码：" + errorCode + " " + errMess);
	}
}
