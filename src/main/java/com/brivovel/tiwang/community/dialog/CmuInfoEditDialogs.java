/*
 * Shows a centered dialog for editing a community's name, introduction or password and saving the
 * change to the server. showCmuInfoEditDialog inflates the layout, sizes the window to 80% of the
 * screen width and calls setupEditor. setupEditor records the edit type and the community and sets
 * the title, hint, length limit and starting text for that type. On submit, submitEdit runs a
 * chain of checks, each of which can stop with a toast. It then writes the cleaned text into the
 * shared CommunityInfo and calls ServerUtil.updateCommunity with a CmuUpdateResultCallback, which
 * reports the outcome and passes the server's community back to the caller.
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
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.sensitive.FilterResult;
import com.brivovel.tiwang.sensitive.SensitiveWordFilter;
import com.brivovel.tiwang.sensitive.SensitiveWordStore;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.CipherCheck;
import com.brivovel.tiwang.server.server.ServerUtil;

public class CmuInfoEditDialogs {
	/**
	 * Type codes 1, 2 and 3. With any other value setupEditor configures nothing, and submitEdit
	 * sends the community with no field changed.
	 */
	public static final int TYPE_NAME = 1;
	public static final int TYPE_INTRODUCE = TYPE_NAME + 1;
	public static final int TYPE_PASSWORD = TYPE_INTRODUCE + 1;

	/**
	 * Returns null only for a null activity; otherwise it returns the dialog even when show
	 * throws.
	 */
	public static Dialog showCmuInfoEditDialog(Activity context, CommunityInfo info, int type, DialogCallBack dc) {
		if (context == null) {
			return null;
		}
		final EditDialog dialog = new EditDialog(context, R.style.baseMydialog);
		dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dia_cmumsg_update, null));
		dialog.callBack = dc;

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		int with = (ScreenUtils.getScreenWidth(context) * 80) / 100;
		params.width = with;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.getWindow().setAttributes(params);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setupEditor(info, type);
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
		private int editType;
		private CommunityInfo community;

		public EditDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}

		private boolean isIntroduceType() {
			return editType == TYPE_INTRODUCE;
		}

		private boolean isNameType() {
			return editType == TYPE_NAME;
		}

		@Override
		public void setContentView(View view) {
			super.setContentView(view);
			this.titleLayout = this.findViewById(R.id.rl_title);
			this.titleView = this.findViewById(R.id.tv_dialog_title);
			this.tipView = this.findViewById(R.id.tv_input_name);
			this.inputEdit = this.findViewById(R.id.edt_name);
			this.submitButton = this.findViewById(R.id.btn_submit);
			this.cancelButton = this.findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(v -> {
                    this.dismiss();
                });

			submitButton.setOnClickListener(v -> {
                    submitEdit();
                });
		}

		private boolean isPasswordType() {
			return editType == TYPE_PASSWORD;
		}

		/**
		 * When info is null the dialog is dismissed before any state is stored, so editType and
		 * community keep their previous values.
		 */
		public void setupEditor(CommunityInfo info, int type) {
			if (info == null) {

				this.dismiss();
				return;
			}
			this.editType = type;
			this.community = info;
			if (isNameType()) {
				this.titleView.setText("修改群名称");
				this.inputEdit.setHint("修改群名称");
				// Names are capped at 15 characters. The current name is filled in with the cursor
				// placed at its end.
				this.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
				String name = info.getName();
				if (!TextUtils.isEmpty(name)) {
					this.inputEdit.setText(name);
					this.inputEdit.setSelection(name.length());
				}
			} else if (isIntroduceType()) {
				this.titleView.setText("修改群介绍");
				this.inputEdit.setHint("修改群介绍");
				// Introductions are capped at 60 characters.
				this.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
				String introduce = info.getIntroduce();
				if (!TextUtils.isEmpty(introduce)) {
					this.inputEdit.setText(introduce);
					this.inputEdit.setSelection(introduce.length());
				}
			} else if (isPasswordType()) {
				// The key listener limits typing to ASCII letters and digits, and the filter caps
				// the password at 10 characters.
				inputEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
				this.titleView.setText("设置新密码");
				this.inputEdit.setHint("设置新密码");
				this.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

				String newPassword = info.getPassword();
				if (!TextUtils.isEmpty(newPassword)) {
					this.inputEdit.setText(newPassword);
					this.inputEdit.setSelection(newPassword.length());
				}
			}
		}

		DialogCallBack callBack;

		/**
		 * Each check that fails shows a toast (except the writability check) and returns with the
		 * dialog still open. Checks run in order, so earlier ones see the trimmed text before
		 * U+2800 characters and line breaks are removed.
		 */
		private void submitEdit() {
			String inputContent = inputEdit.getText().toString().trim();

			if(!CipherCheck.isRecognizable(inputContent)) {
				ToastUtils.showLongToast(context, "未输入可识别内容");
				return;
			}
			
			// Example: for the password type, "ab" (length 2) is refused and "abc" passes.
			if (isPasswordType() && inputContent.length() < 3) {
				ToastUtils.showLongToast(context, "密码至少3位");
				return;
			}
			// If any of the three listed words appears, all of them are removed, the cleaned text
			// is put back in the field and passed to SensitiveWordStore.addWord, and the user has
			// to submit again.
			if (inputContent.contains("正版") || inputContent.contains("盗版") || inputContent.contains("抄袭")) {

				String newC = inputContent.replaceAll("正版", "").replaceAll("盗版", "").replaceAll("抄袭", "");
				inputEdit.setText(newC);
				SensitiveWordStore.addWord(newC);
				ToastUtils.showLongToast(context, "已为您清理不符合要求词语请重新提交");
				return;
			}
			// Returns with no toast from this method when checkWritable returns false.
			if (!UserInfoHelper.checkWritable(context, true, "")) {
				return;
			}
			if (TextUtils.isEmpty(inputContent)) {
				ToastUtils.showShortToast(context, "您还没有输入内容哦");
				return;
			}
			
			// strip invisible braille-blank characters
			if(inputContent.contains("\u2800")) {
				// Removing U+2800 can leave the string empty, which is why the empty check is
				// repeated below.
				inputContent = inputContent.replaceAll("\u2800", "");
			}
			// Non-admins may not use the three listed terms. Whole terms are removed and the text
			// is put back for another submit. If a term's two characters appear apart, the text is
			// refused without being changed.
			if (!UserInfoHelper.isAdmin2()) {
				if (inputContent.contains("客服") || inputContent.contains("管理") || inputContent.contains("助手")) {
					String inputC = inputContent.replaceAll("客服", "").replaceAll("管理", "").replaceAll("助手", "");
					inputEdit.setText(inputC);
					ToastUtils.showLongToast(context, "非管理员不能有管理等字样哦");
					SensitiveWordStore.addWord(inputC);
					return;
				} else if (inputContent.contains("管") && inputContent.contains("理")) {
					ToastUtils.showShortToast(context, "请重新提交，请不要有管理字样");
					return;
				} else if (inputContent.contains("客") && inputContent.contains("服")) {
					ToastUtils.showShortToast(context, "请重新提交，请不要有客服字样");
					return;
				} else if (inputContent.contains("助") && inputContent.contains("手")) {
					ToastUtils.showShortToast(context, "请重新提交，请不要有助手字样");
					return;
				}
			}

			// Example: a lone U+2800 survives trim, which strips only characters up to U+0020, so
			// it passes the first empty check but is empty here.
			if (TextUtils.isEmpty(inputContent)) {
				ToastUtils.showShortToast(context, "您还没有输入内容哦");
				return;
			}
			// The comparison uses the cleaned text, so input that differs only in surrounding
			// whitespace counts as unchanged.
			if (isNameType() && inputContent.equals(community.getName())) {
				ToastUtils.showShortToast(context, "名称无修改");
				return;
			}
			if (isIntroduceType() && inputContent.equals(community.getIntroduce())) {
				ToastUtils.showShortToast(context, "简介无修改");
				return;
			}
			if (isPasswordType() && inputContent.equals(community.getPassword())) {
				ToastUtils.showShortToast(context, "密码无修改");
				return;
			}
			// Line breaks are removed only from names and passwords; introductions keep them.
			if(isNameType() || isPasswordType()) {
				inputContent = inputContent.replaceAll("\r|\n", "");
			}
			// **** is also the mask the filter below writes, so text that already contains it is
			// refused before filtering.
			if(inputContent.contains("****")) {
				ToastUtils.showShortToast(context, "请将****修改成文字");
				return;
			}

			// Sensitive words are replaced with ****, and the masked text is put back in the field
			// for the user to edit before submitting again.
			FilterResult fr = SensitiveWordFilter.filterText(inputContent, "****");
			if(fr.hasSensitiveWords()) {
				inputEdit.setText(fr.afterText);
				ToastUtils.showLongToast(context, "请修改****替换的敏感词后再提交");
				return;
			}
			// This changes the caller's CommunityInfo object before the request is sent, so it
			// holds the new value even if the update later fails.
			if (isNameType()) {
				community.setName(inputContent);
			} else if (isIntroduceType()) {
				community.setIntroduce(inputContent);
			} else if (isPasswordType()) {
				community.setPassword(inputContent);
			}
			ServerUtil.updateCommunity(community, new CmuUpdateResultCallback(this));
		}

	}

	/**
	 * Receives the community returned by the server after a successful update, just before the
	 * dialog closes.
	 */
	public interface DialogCallBack {
		public void onUpdated(CommunityInfo info);
	}
}
