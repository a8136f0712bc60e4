/*
 * Builds a tip dialog from the pub_dialog_tipalert layout, sized and styled from mutable static
 * settings shared by every call. The show methods all narrow down to showTipFull. It inflates the
 * view, binds texts through TipDialog, sizes the window from the display, applies the static
 * colours and backgrounds, wires both buttons to the listener and shows the dialog. Changing a
 * static field affects every dialog built afterwards.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import app.R;
import app.utils.device.DeviceUtil;

public class TipDialogUtils {
	private static TipDialogUtils instance;

	private TipDialogUtils() {}

	/**
	 * Lazily creates the shared instance on the first call, with a second null check under the
	 * class lock.
	 */
	public static TipDialogUtils getInstance() {
		if (instance == null) {
			synchronized (TipDialogUtils.class) {
				if (instance == null) {
					instance = new TipDialogUtils();
				}
			}
		}
		return instance;
	}

	public static float WIDTH_RATIO = 0.85f;
	public static float HEIGHT_RATIO = 0.45f;
	/**
	 * Zero or below leaves the title's layout height untouched; a positive value becomes its
	 * height percentage.
	 */
	public static float titleBias = 0f;
	public static int submitBgRes = R.drawable.bshape_selbtn_blue_squar;
	public static int cancelBgRes = R.drawable.bshape_selbtn_graylight_squar;
	public static int contentBgRes = 0;

	public static String defaultTitle = "提 示";
	public static String confirmText = "确 定";
	public static String cancelText = "取 消";
	public static boolean stackedButtons = false;
	/**
	 * Colour and drawable settings of 0 mean unset and leave the layout's values in place.
	 */
	public static int titleColor;
	public static int detailColor;
	
	public static int checkboxTextColor;
	public static int submitTextColor;
	public static int cancelTextColor;
	public static int checkboxDrawable = 0;

	// 带“不再确认”勾选框的提示, 勾选结果写入偏好设置
	public TipDialog showTipWithCheckbox(final Activity activity, String content, final TipDialogBtnOnClickListener listener) {
		// Shows the checkbox with replaced label text and dismisses on click; the forwarder
		// records the checkbox state before the caller's listener runs.
		return getInstance().showTipFull(activity, content, true, "以后直接扣除不再确认", true, new TipDialogClickForwarder(this, activity, listener));
	}

	public TipDialog showTip(final Activity activity, String content, final TipDialogBtnOnClickListener listener) {
		return showTipWithFlags(activity, content, false, true, listener);
	}

	public TipDialog showTipWithFlags(final Activity activity, String content, boolean hasIsagain, boolean dismissOnClick, TipDialogBtnOnClickListener listener) {
		return showTipFull(activity, content, hasIsagain, null, dismissOnClick, listener);
	}

	public TipDialog showTipFull(final Activity activity, String content, boolean hasIsagain, String isagainText, boolean dismissOnClick,
			final TipDialogBtnOnClickListener listener) {

		final TipDialog dialog = new TipDialog(activity, R.style.baseDialogWithoutBG);
		View view = LayoutInflater.from(activity).inflate(R.layout.pub_dialog_tipalert, null);
		dialog.setContentView(view);
		// Runs after setContentView because TipDialog binds its views there; a null static label
		// keeps the layout's text.
		dialog.bindTexts(content);

		WindowManager m = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		int w = d.getWidth();
		int h = d.getHeight();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER; // 设置位置为居中
		// A 1080 × 1920 display gives (int)(1080 × 0.85) = 918 by (int)(1920 × 0.45) = 864 pixels;
		// the casts truncate.
		lp.width = (int) (w * WIDTH_RATIO);// 设置宽度
		lp.height = (int) (h * HEIGHT_RATIO);// 设置高度
		dialog.getWindow().setAttributes(lp);

		if (titleBias > 0) {
			// 调整标题的百分比布局参数
			PercentRelativeLayout.LayoutParams titleParams = (PercentRelativeLayout.LayoutParams) dialog.tvTitle.getLayoutParams();
			// The cast assumes the title's layout params are PercentRelativeLayout.LayoutParams;
			// any other type throws ClassCastException.
			titleParams.getPercentLayoutInfo().heightPercent = titleBias;
			dialog.tvTitle.setLayoutParams(titleParams);
		}

		if (contentBgRes > 0) {
			// A custom background image makes the title and scroll area transparent so that the
			// image shows through.
			dialog.bgImage.setBackgroundResource(contentBgRes);
			dialog.tvTitle.setBackgroundColor(0x0);
			dialog.scrollView.setBackgroundColor(0x0);
		}
		// Ids of zero or below fall back to the built-in drawables here, yet a negative id also
		// hides the button below.
		dialog.btnSubmit.setBackgroundResource(submitBgRes > 0 ? submitBgRes : R.drawable.bshape_selbtn_blue_squar);
		dialog.btnCancel.setBackgroundResource(cancelBgRes > 0 ? cancelBgRes : R.drawable.bshape_selbtn_graylight_squar);

		// 布局按钮
		if (stackedButtons) {
			DeviceUtil.applyFont(dialog.btnCancel, dialog.btnSubmit, dialog.tvTitle, dialog.tvDetail);
		}
		else {
			DeviceUtil.applyFont(dialog.btnCancel, dialog.btnSubmit, dialog.tvTitle, dialog.tvDetail);
			
		}
		if (titleColor != 0) {
			dialog.tvTitle.setTextColor(titleColor);
		}
		if (detailColor != 0) {
			dialog.tvDetail.setTextColor(detailColor);
		}
		if (submitTextColor != 0) {
			dialog.btnSubmit.setTextColor(submitTextColor);
		}
		if (cancelTextColor != 0) {
			dialog.btnCancel.setTextColor(cancelTextColor);
		}
		if (checkboxTextColor != 0) {
			dialog.checkBox.setTextColor(checkboxTextColor);
		}
		dialog.checkBox.setVisibility(hasIsagain ? View.VISIBLE : View.GONE);
		if (checkboxDrawable > 0) {
			dialog.checkBox.setButtonDrawable(checkboxDrawable);
		}

		if (!TextUtils.isEmpty(isagainText)) {
			dialog.checkBox.setText(isagainText);
		}

		// A button is shown only when its static label is non-null and its background id is not
		// negative; e.g. cancelBgRes = -1 hides cancel even when it has a label.
		if (confirmText != null && submitBgRes >= 0) {
			dialog.btnSubmit.setVisibility(View.VISIBLE);
		}
		else {
			dialog.btnSubmit.setVisibility(View.GONE);
		}
		if (cancelText != null && cancelBgRes >= 0) {
			dialog.btnCancel.setVisibility(View.VISIBLE);
		}
		else {
			dialog.btnCancel.setVisibility(View.GONE);
			// With cancel gone, the confirm button's left margin percentage is set to zero in the
			// percent layout.
			if (dialog.btnSubmit.getVisibility() == View.VISIBLE) {
				PercentRelativeLayout.LayoutParams submitParams = (PercentRelativeLayout.LayoutParams) dialog.btnSubmit.getLayoutParams();
				submitParams.getPercentLayoutInfo().leftMarginPercent = 0f;
				dialog.btnSubmit.setLayoutParams(submitParams);
			}
		}

		dialog.btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A hidden checkbox always reports unchecked, whatever its state.
				boolean checked = dialog.checkBox.getVisibility() == View.VISIBLE && dialog.checkBox.isChecked();
				if (listener != null) {
					// The listener runs before any dismissal and gets a new DialogHandle for this
					// dialog. With dismissOnClick false, the listener must dismiss the dialog
					// through that handle itself.
					listener.onConfirm(new DialogHandle(dialog), checked);
				}
				if (dismissOnClick) {
					dialog.dismiss();
				}
			}
		});
		dialog.btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancel(new DialogHandle(dialog));
				}
				if (dismissOnClick) {
					dialog.dismiss();
				}
			}
		});
		try {
			// Show failures are printed and swallowed, and the dialog is returned either way.
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}
	
	/**
	 * A non-static inner class, so creating one needs a TipDialogUtils instance; its view fields
	 * are null until setContentView runs.
	 */
	public class TipDialog extends Dialog {
		
		public Button btnSubmit;
		public Button btnCancel;
		public TextView tvDetail;
		public TextView tvTitle;
		public RelativeLayout rlBtns;
		public CheckBox checkBox;
		public ImageView bgImage;
		public ScrollView scrollView;
		
		public TipDialog(Context context, int theme) {
			super(context, theme);
		}

		public void bindTexts(String content) {
			tvDetail.setText(content);
			tvTitle.setText(defaultTitle);
			if (confirmText != null) {
				btnSubmit.setText(confirmText);
			}
			if (cancelText != null) {
				btnCancel.setText(cancelText);
			}
		}
		
		@Override
		public void setContentView(View view) {
			super.setContentView(view);
			btnSubmit = (Button) findViewById(R.id.btn_submit);
			btnCancel = (Button) findViewById(R.id.btn_cancel);
			tvDetail = (TextView) findViewById(R.id.tv_detail);
			tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
			rlBtns = (RelativeLayout) findViewById(R.id.rl_btns);
			checkBox = (CheckBox) findViewById(R.id.check_isagain);
			bgImage = (ImageView) findViewById(R.id.bg_dialog);
			scrollView = (ScrollView) findViewById(R.id.sv_content);
		}
	}
	
	/**
	 * Callbacks for the two buttons; ischeck is true only when the checkbox was visible and
	 * ticked.
	 */
	public static interface TipDialogBtnOnClickListener {
		/**
		 * 点击确定
		 * @param handle 关联的Dialog接口
		 * @param ischeck 是否选择了,不再出现选项
		 */
		public void onConfirm(DialogHandle handle, boolean ischeck);
		/** 点击取消 */
		public void onCancel(DialogHandle handle);
	}

}
