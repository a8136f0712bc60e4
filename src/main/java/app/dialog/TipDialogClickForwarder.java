/*
 * Wraps a tip-dialog listener. On confirm, it first stores the inverse of the checkbox state
 * through AlertPreferenceUtils.setGoldPayEnabled, then forwards the call. Both confirm and cancel
 * are forwarded only when a listener was given.
 */
package app.dialog;

import android.app.Activity;

import app.utils.device.AlertPreferenceUtils;

class TipDialogClickForwarder implements TipDialogUtils.TipDialogBtnOnClickListener {

	/** 外部显示监听器 */
	final TipDialogUtils.TipDialogBtnOnClickListener listener;
	final Activity activity;
	final TipDialogUtils outer;

	TipDialogClickForwarder(TipDialogUtils outer, Activity activity, TipDialogUtils.TipDialogBtnOnClickListener listener) {
		this.outer = outer;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onConfirm(DialogHandle handle, boolean isCheck) {
		// A ticked checkbox writes false; an unticked one writes true.
		AlertPreferenceUtils.setGoldPayEnabled(activity, !isCheck);
		if (listener != null) {
			listener.onConfirm(handle, isCheck);
		}
	}

	@Override
	public void onCancel(DialogHandle handle) {
		if (listener != null) {
			listener.onCancel(handle);
		}
	}

}
