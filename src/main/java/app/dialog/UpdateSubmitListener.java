/*
 * Submit-button handler for the update dialog. It logs the dialog's current step and passes a new
 * DialogHandle for the dialog to the listener's onSubmit, if a listener is set. It never dismisses
 * the dialog itself.
 */
package app.dialog;

import android.view.View;

import app.ntp.time.LogUtil;

class UpdateSubmitListener implements View.OnClickListener {
	/** 对话框 */
	final UpdateDialogUtils.UpdateContentDialog dialog;
	/** 外部监听器 */
	final UpdateDialogUtils.UpdateDialogBtnOnClickListener listener;
	final UpdateDialogUtils outer;
	UpdateSubmitListener(UpdateDialogUtils outer, UpdateDialogUtils.UpdateContentDialog dialog, UpdateDialogUtils.UpdateDialogBtnOnClickListener listener) {
		this.outer = outer;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		LogUtil.debug(UpdateDialogUtils.TAG, UpdateDialogUtils.TAG + "bt_submit  dialog.step=" + dialog.step);
		if(listener != null) {
			listener.onSubmit(new DialogHandle(dialog));
		}
	}
	
}
