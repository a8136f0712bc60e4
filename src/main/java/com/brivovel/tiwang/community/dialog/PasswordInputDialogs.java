/*
 * Shows a centered dialog that asks for a password and hands the cleaned input to the caller
 * rather than sending it to the server. showPasswordDialog builds the dialog, sizes it to 80% of
 * the screen width and calls applyInputRestrictions, which must follow setContentView because it
 * uses inputEdit. submitPassword runs a shorter form of the edit-dialog checks and, if all of them
 * pass, calls onPasswordEntered. The dialog is not dismissed here, so closing it is left to the
 * callback or the user.
 */
package com.brivovel.tiwang.community.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.sensitive.FilterResult;
import com.brivovel.tiwang.sensitive.SensitiveWordFilter;
import com.brivovel.tiwang.util2.CipherCheck;

public class PasswordInputDialogs {
	
	/**
	 * Returns null only for a null activity; otherwise it returns the dialog even when show
	 * throws.
	 */
	public static Dialog showPasswordDialog(Activity context,DialogCallBack dc) {
		if (context == null) {
			return null;
		}
		final EditDialog dialog = new EditDialog(context, R.style.baseMydialog);
		dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dia_input_password, null));
		dialog.callBack = dc;

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		int with = (ScreenUtils.getScreenWidth(context) * 80) / 100;
		params.width = with;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.getWindow().setAttributes(params);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.applyInputRestrictions();
		try {
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return dialog;
	}

	public static class EditDialog extends Dialog {
		public TextView titleView;
		public TextView tipView;
		public EditText inputEdit;
		public Button submitButton;
		public Button cancelButton;
		public Context context;
		RelativeLayout titleLayout;
	
		public EditDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}

		@Override
		public void setContentView(View view) {
			super.setContentView(view);
			this.titleLayout = this.findViewById(R.id.rl_title);
			this.titleView = this.findViewById(R.id.tv_dialog_title);
			this.tipView = this.findViewById(R.id.tv_input_name);
			this.inputEdit = this.findViewById(R.id.edt_password);
			this.submitButton = this.findViewById(R.id.btn_submit);
			this.cancelButton = this.findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(v -> {
                    this.dismiss();
                });

			submitButton.setOnClickListener(v -> {
                    submitPassword();
                });
		}

		DialogCallBack callBack;

		/**
		 * Each check that fails shows a toast and returns with the dialog still open.
		 */
		private void submitPassword() {
			String inputContent = inputEdit.getText().toString().trim();

			if(!CipherCheck.isRecognizable(inputContent)) {
				ToastUtils.showLongToast(context, "未输入可识别内容");
				return;
			}
			// Length is measured on the trimmed text before U+2800 characters are removed below.
			if (inputContent.length() < 3) {
				ToastUtils.showLongToast(context, "密码至少3位");
				return;
			}

			// strip invisible braille-blank characters
			if(inputContent.contains("\u2800")) {
				inputContent = inputContent.replaceAll("\u2800", "");
			}
			if (TextUtils.isEmpty(inputContent)) {
				ToastUtils.showShortToast(context, "您还没有输入内容哦");
				return;
			}
			
			// Line breaks are removed after the empty check, so the value passed on contains none.
			inputContent = inputContent.replaceAll("\r|\n", "");
			if(inputContent.contains("****")) {
				ToastUtils.showShortToast(context, "请将****修改成文字");
				return;
			}

			// Sensitive words are replaced with ****, and the masked text is put back for the user
			// to edit.
			FilterResult fr = SensitiveWordFilter.filterText(inputContent, "****");
			if(fr.hasSensitiveWords()) {
				inputEdit.setText(fr.afterText);
				ToastUtils.showLongToast(context, "请修改****替换的敏感词后再提交");
				return;
			}
			// With no callback set, valid input is accepted but goes nowhere.
			if (callBack != null) {
				callBack.onPasswordEntered(inputContent);
			}
		}
		/**
		 * Applies the same rules as the password editor in CmuInfoEditDialogs: ASCII letters and
		 * digits only, at most 10 characters. setFilters replaces any filters set by the layout.
		 */
		public void applyInputRestrictions() {
			inputEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
			inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		}

	}

	/**
	 * Receives the checked password; the dialog remains open afterwards.
	 */
	public interface DialogCallBack {
		public void onPasswordEntered(String newPassword);
	}


}
