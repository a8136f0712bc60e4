/*
 * Handles the server's reply to a community update for an info edit dialog. On a non-null result
 * whose operation flag is set, it shows a success toast, clears the input, passes the returned
 * community to the dialog's callback if there is one and closes the dialog. Otherwise it shows a
 * failure toast. A failed request shows the error code and message and leaves the dialog open.
 */
package com.brivovel.tiwang.community.dialog;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.community.model.OperateCmuInfo;

class CmuUpdateResultCallback implements ResponseCallback<OperateCmuInfo> {
	final CmuInfoEditDialogs.EditDialog dialog;

	CmuUpdateResultCallback(CmuInfoEditDialogs.EditDialog ed) {
		dialog = ed;
	}

	@Override
	public void onSuccess(OperateCmuInfo result) {
		if (result != null && result.isOperationRst()) {

			ToastUtils.showLongToast(dialog.context, "修改成功");
			dialog.inputEdit.setText("");

			if (dialog.callBack != null) {
				dialog.callBack.onUpdated(result.getCommunityInfo());
			}
			dialog.dismiss();
		} else {

			ToastUtils.showLongToast(dialog.context, "修改失败");
		}
	}

	@Override
	public void onFailed(String errorCode, String errMess) {
		ToastUtils.showLongToast(dialog.context, "修改异常，错误码：" + errorCode + " 错误信息：" + errMess);
	}
}
