/*
 * Builds and shows confirmation dialogs in two ways. showContentDialog inflates a custom layout
 * into MyAlertDialog and configures it from a DialogContent settings object. showConfirmDialog
 * uses the platform AlertDialog builder instead. showMessageDialog and showTitledDialog fill a
 * DialogContent with a preset width and gravity and route it through showContentDialog.
 * MyAlertDialog looks up its buttons and text views when its content view is set, so every
 * configuration step in showContentDialog depends on setContentView having run first.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import app.update.callback.DialogActionListener;
import app.utils.device.DeviceUtil;
import app.image2.ScreenUtils;

public class DialogUtils2 {
	/**
	 * Null settings fall back to a fresh DialogContent, giving the default button texts, an empty
	 * message and the default title. All configuration happens before showing, and the show flag
	 * at the end decides whether the dialog is shown; it is returned in either case.
	 */
	public static Dialog showContentDialog(Context context, DialogContent dialogContent) {
		MyAlertDialog dialog = new MyAlertDialog(context, R.style.baseMydialog);
		if(dialogContent == null) {
			dialogContent = new DialogContent();
		}
		// 设置内容区域
		View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_contentheight_tip, null);
		// Must come before any use of btnSubmit, btnCancel, tvTitle or tvDetail, because
		// MyAlertDialog binds those fields in its setContentView override and they are null before
		// it.
		dialog.setContentView(view);
		// 设置位置
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// These attribute edits reach the window only through the setAttributes call further down.
		lp.gravity = Gravity.CENTER;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 设置宽度
		int dialogWidth = dialogContent.width;
		// A positive width is used as given. Zero or a negative value falls back to 85% of the
		// screen width, e.g. 1080 × 85 / 100 = 918. Multiplying first keeps integer division from
		// truncating the percentage to zero.
		if(dialogWidth > 0) {
			lp.width = dialogWidth;
		}
		else {
			lp.width = ScreenUtils.getScreenWidth(context) * 85 / 100;
		}
		
		
		// 设置取消按钮
		String cancelText = dialogContent.cancelText;
		// Only null hides a button; an empty string keeps it visible with no label.
		if(cancelText != null) {
			dialog.btnCancel.setText(cancelText);
		}
		else {
			dialog.btnCancel.setVisibility(View.GONE);
		}
		// 设置确认按钮
		String confirmText = dialogContent.confirmText;
		if(confirmText != null) {
			dialog.btnSubmit.setText(confirmText);
		}
		else {
			dialog.btnSubmit.setVisibility(View.GONE);
		}
		// 设置确认按钮背景
		if (dialogContent.submitBgRes > 0) {
			// Background ids of zero or below keep the layout's own background.
			dialog.btnSubmit.setBackgroundResource(dialogContent.submitBgRes);
		}
		// 设置取消按钮背景
		if (dialogContent.cancelBgRes > 0) {
			dialog.btnCancel.setBackgroundResource(dialogContent.cancelBgRes);
		}
		// 设置监听回调
		DialogActionListener listener = dialogContent.listener;
		// The listener may be null; it is passed as-is, with the dismissOnClick flag, to both
		// click wrappers.
		boolean dismissOnClick = dialogContent.dismissOnClick;
		// 设置按钮点击
		dialog.btnSubmit.setOnClickListener(new AltDialogViewPositiveListener(listener, dialog, dismissOnClick));
		dialog.btnCancel.setOnClickListener(new AltDialogViewNegativeListener(listener, dialog, dismissOnClick));
		// 布局按钮
		if (dialogContent.styleTexts) {
	        DeviceUtil.applyFont(dialog.tvDetail, dialog.tvTitle);
	        DeviceUtil.applyFont(dialog.btnCancel, dialog.btnSubmit);
		}
		// 设置标题以及详情
		dialog.tvTitle.setText(TextUtils.isEmpty(dialogContent.title) ? "操作确认提示" : dialogContent.title);
		dialog.tvDetail.setGravity(dialogContent.gravity);
		dialog.tvDetail.setText(dialogContent.message);
		
		dialog.btnSubmit.requestFocus();
		// Pushes gravity, height and the chosen width to the window in one step; none of the
		// earlier lp edits take effect without it.
		dialog.getWindow().setAttributes(lp);
		
		dialog.setCancelable(dialogContent.cancelable);
		// 在屏幕触摸消失
		dialog.setCanceledOnTouchOutside(dialogContent.canceledOnTouchOutside);
		// Switches the window to the system alert type so it can be shown over other windows; the
		// platform requires the overlay permission for such windows.
		if(dialogContent.systemWindow) {
			// 设置窗口类型为TYPE_SYSTEM_ALERT
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		
		// Any exception from show() is printed and swallowed, and the configured dialog is still
		// returned. When show is false, the caller is left to show it later.
		try {
			if(dialogContent.show) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}
	
	
	/**
	 * 显示带确认和取消按钮的系统对话框
	 * @param context
	 * @param title
	 * @param message
	 * @param listener
	 * @return
	 */
	public static Dialog showConfirmDialog(Context context, String title, String message, DialogActionListener listener) {
		// Uses the platform AlertDialog rather than the custom layout, so no DialogContent
		// settings apply here. The listener is wrapped separately for the confirm and cancel
		// buttons, and the dialog is shown before it is returned.
		Dialog dlg = new AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton("确认", new PositiveDialogListener(listener))
        .setNegativeButton("取消", new NegativeDialogListener(listener))
        .create();
        dlg.show();
        return dlg;
	}

	/**
	 * 显示只带message的dialog
	 * @param context
	 * @param message
	 * @param listener
	 */
	public static void showMessageDialog(Activity context, String message, DialogActionListener listener) {
		// Passes an empty title, which showContentDialog treats like null and replaces with its
		// built-in title text.
		showTitledDialog(context, "", message, listener);
	}
	
	
	/**
	 * 显示带title的dialog
	 * @param context
	 * @param title
	 * @param message
	 * @param listener
	 */
	public static void showTitledDialog(Activity context, String title, String message, DialogActionListener listener) {
		// This constructor sets the title, message and listener, and makes both cancelable and
		// canceledOnTouchOutside true.
		DialogContent dialogContent = new DialogContent(title, message, true, true, listener);
		dialogContent.dismissOnClick = true;
		dialogContent.centered = true;
		// A fixed 90% of the screen width, e.g. 1080 × 90 / 100 = 972 pixels, which takes the
		// positive-width branch in showContentDialog.
		dialogContent.width = ScreenUtils.getScreenWidth(context) * 90 / 100;
		dialogContent.gravity = Gravity.CENTER;
		DialogUtils2.showContentDialog(context, dialogContent);
	}
	
	/**
	 * Mutable settings read by showContentDialog. The field initializers supply the defaults, and
	 * each constructor overwrites only the fields it takes; e.g. DialogContent(message, listener)
	 * keeps both default button texts and the null title.
	 */
	public static class DialogContent {
		/** 是否显示 */
		public boolean show = true;
		/**
		 * A null or empty title is replaced by a default in showContentDialog; a null confirmText
		 * or cancelText hides that button.
		 */
		public String title = null;
		public String message = "";
		public String confirmText = "确认";
		public String cancelText = "取消";
		public boolean cancelable = false;
		public boolean canceledOnTouchOutside = true;
		public boolean systemWindow = false;
		
		public int gravity = Gravity.CENTER;
		public boolean styleTexts = true;//是否自动布局文字和按钮
		public boolean centered = true;
		public boolean dismissOnClick = true;
		/** 宽度 */
		public int width = 0;
		
		public boolean keepOpen = true;
		/** 回调监听 */
		public DialogActionListener listener;
		/** 确认按钮背景 */
		public int submitBgRes;
		/** 取消按钮背景 */
		public int cancelBgRes;
		
		public DialogContent() {
		}
		
		public DialogContent(String message, DialogActionListener listener) {
			this.message = message;
			this.listener = listener;
		}
		
		/**
		 * Passing null for either button text hides that button in showContentDialog.
		 */
		public DialogContent( String message,String confirmText, String cancelText, boolean cancelable, DialogActionListener listener) {
			this.message = message;
			this.confirmText = confirmText;
			this.cancelText = cancelText;
			this.cancelable = cancelable;
			
			this.listener = listener;
		}

		
		public DialogContent(String title, String message, boolean cancelable, boolean canceledOnTouchOutside, DialogActionListener listener) {
			this.title = title;
			this.message = message;
			this.cancelable = cancelable;
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			this.listener = listener;
		}

		
		public DialogContent(String message, String confirmText, String cancelText, boolean cancelable, boolean centered,
				boolean dismissOnClick, DialogActionListener listener) {
			this.message = message;
			this.confirmText = confirmText;
			this.cancelText = cancelText;
			this.cancelable = cancelable;
			this.centered = centered;
			this.dismissOnClick = dismissOnClick;
			this.listener = listener;
		}
		public DialogContent(String message, String title, int submitBgRes, int cancelBgRes, String confirmText, String cancelText,
				boolean cancelable, boolean centered, boolean dismissOnClick, DialogActionListener listener) {
			this.message = message;
			this.title = title;
			this.submitBgRes = submitBgRes;
			this.cancelBgRes = cancelBgRes;
			this.confirmText = confirmText;
			this.cancelText = cancelText;
			this.cancelable = cancelable;
			this.centered = centered;
			this.dismissOnClick = dismissOnClick;
			this.listener = listener;
		}
		/**
		 * Sets the settings in one call; a width of 0 keeps the 85% fallback, and background ids
		 * of zero keep the layout's backgrounds.
		 */
		public DialogContent(String title, String message, String confirmText, String cancelText, boolean cancelable,
				boolean canceledOnTouchOutside, boolean systemWindow, boolean show, int gravity, boolean styleTexts, boolean centered,
				boolean dismissOnClick, int width, boolean keepOpen, Drawable weixinIcon, Drawable alipayIcon,
				int submitBgRes, int cancelBgRes, DialogActionListener listener) {
			this.title = title;
			this.message = message;
			this.confirmText = confirmText;
			this.cancelText = cancelText;
			this.cancelable = cancelable;
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			this.systemWindow = systemWindow;
			this.show = show;
			this.gravity = gravity;
			this.styleTexts = styleTexts;
			this.centered = centered;
			this.dismissOnClick = dismissOnClick;
			this.width = width;
			this.keepOpen = keepOpen;
			this.submitBgRes = submitBgRes;
			this.cancelBgRes = cancelBgRes;
			this.listener = listener;
		}
	}
	
	/**
	 * Its view fields are filled in by the setContentView override and stay null until a view
	 * containing those ids is set; an id missing from the view leaves its field null.
	 */
	public static class MyAlertDialog extends Dialog {

		public Button btnSubmit;
		public Button btnCancel;
		public TextView tvDetail;
		public TextView tvTitle;
		public RelativeLayout rlBtns;
		
		
		public MyAlertDialog(Context context, int theme) {
			super(context, theme);
		}
		public void setDetailText(String text) {
			tvDetail.setText(text);
		}
		@Override
		public void setContentView(View view) {
			super.setContentView(view);
			btnSubmit = (Button) findViewById(R.id.btn_submit);
			btnCancel = (Button) findViewById(R.id.btn_cancel);
			tvDetail = (TextView)findViewById(R.id.tv_detail);
			tvTitle = (TextView)findViewById(R.id.tv_dialog_title);
			rlBtns = (RelativeLayout)findViewById(R.id.rl_btns);
			
		}
	}
	
	
}
