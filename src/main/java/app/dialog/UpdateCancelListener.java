/*
 * Cancel-button handler for the update dialog. It logs the dialog's current step and passes a new
 * DialogHandle for the dialog to the listener, if one is set. It never dismisses the dialog
 * itself.
 */
package app.dialog;

import android.view.View;

import app.ntp.time.LogUtil;

class UpdateCancelListener implements View.OnClickListener {
	final UpdateDialogUtils outer;
	//对话框
	final UpdateDialogUtils.UpdateContentDialog dialog;
	//监听器
	final UpdateDialogUtils.UpdateDialogBtnOnClickListener listener;
	UpdateCancelListener(UpdateDialogUtils outer, UpdateDialogUtils.UpdateContentDialog dialog, UpdateDialogUtils.UpdateDialogBtnOnClickListener listener) {
		this.outer = outer;
		this.dialog = dialog;
		this.listener = listener;
	}
	@Override
	public void onClick(View v) {
		LogUtil.debug(UpdateDialogUtils.TAG, UpdateDialogUtils.TAG + "bt_cancel  dialog.step=" + dialog.step);
		if(listener != null) {
			listener.onCancel(new DialogHandle(dialog));
		}
	}
}
