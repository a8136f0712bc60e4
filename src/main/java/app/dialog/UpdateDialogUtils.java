/*
 * Builds a non-cancelable update prompt from the pub_dialog_update layout, sized from the display
 * and styled from static settings shared by every call. showUpdateDialog creates an
 * UpdateContentDialog, binds its texts, sets backgrounds and fonts, and attaches
 * UpdateSubmitListener and UpdateCancelListener, which only report clicks. The caller then drives
 * the dialog through setProgress and setStep, which change the message and buttons, and can close
 * it through the handle passed to the listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import app.R;
import app.utils.device.DeviceUtil;

public class UpdateDialogUtils {

	static final String TAG = "BaseUpdateDialogUtil";
	
	private static UpdateDialogUtils instance;
	
	private UpdateDialogUtils(){}
	
	public static UpdateDialogUtils getInstance(){
		if (instance == null) {
			synchronized (UpdateDialogUtils.class) {
				if(instance == null){
					instance = new UpdateDialogUtils();
				}
			}
		}
		
		return instance;
	}
	
	public static float widthRatio = .8f;
	public static float heightRatio = .4f;
	public static float titleBias = 0f;
	
	public static int submitBgRes;
	public static int cancelBgRes;
	public static int titleImageRes;
	
	public static String titleText = "更新提示";
	public static String confirmText = "立即更新";
	public static String cancelText = "暂不更新";
	/**
	 * 显示更新对话框
	 * @param activity
	 * @param forceUpdate
	 * @param content
	 * @return
	 */
	public UpdateContentDialog showUpdateDialog(final Activity activity, boolean forceUpdate, String content, final UpdateDialogBtnOnClickListener listener) {
		
		final UpdateContentDialog dialog = new UpdateContentDialog(activity, R.style.baseMydialog);
		//去掉dialog的窗口标题（必须放在setView前面）
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View view = LayoutInflater.from(activity).inflate(R.layout.pub_dialog_update, null);
		dialog.setContentView(view);
		// Must follow setContentView, which binds the views that setup writes to.
		dialog.setup(forceUpdate, content);
		// The back key cannot close the dialog, and the button handlers do not dismiss it either;
		// dismissal is left to the listener through DialogHandle.
		dialog.setCancelable(false);
		
		WindowManager m = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
		 Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
         int w = d.getWidth();
         int h= d.getHeight();
         WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
         lp.gravity = Gravity.CENTER; // 设置位置为居中
         // e.g. a 1080 × 1920 display gives (int)(1080 × 0.8) = 864 by (int)(1920 × 0.4) = 768
         // pixels.
         lp.width = (int) (w * widthRatio);// 设置宽度
         lp.height = (int) (h * heightRatio);// 设置高度
         dialog.getWindow().setAttributes(lp);
         
         
         // Only a positive titleBias changes the title's height percentage; the cast assumes the
         // title has PercentRelativeLayout params.
         if (titleBias > 0) {
        	 // 调整标题的百分比布局参数
        	 PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) dialog.titleText.getLayoutParams();
        	 layoutParams.getPercentLayoutInfo().heightPercent = titleBias;
        	 dialog.titleText.setLayoutParams(layoutParams);
         }
         
         // A value of 0 uses the built-in white background and blue title bar. Any other value is
         // set as the background image, and the title's background is cleared.
         if (titleImageRes == 0) {
        	 dialog.bgImage.setImageResource(R.drawable.bshape_bg_dialog_white);
        	 dialog.titleText.setBackgroundResource(R.drawable.bshape_title_dialog_blue);
         }
         else {
        	 dialog.bgImage.setImageResource(titleImageRes);
        	 dialog.titleText.setBackgroundResource(0);
         }
         
         // Any non-zero id is used as given; 0 selects the built-in drawables.
         dialog.submitButton.setBackgroundResource(submitBgRes != 0 ? submitBgRes : R.drawable.bshape_selbtn_blue_squar);
         dialog.cancelButton.setBackgroundResource(cancelBgRes != 0 ? cancelBgRes : R.drawable.bshape_selbtn_graylight_squar);
         DeviceUtil.applyFont(dialog.cancelButton, dialog.submitButton);
         DeviceUtil.applyFont(dialog.detailText, dialog.titleText);
         dialog.submitButton.setOnClickListener(new UpdateSubmitListener(this, dialog, listener));
         // Both handlers log and forward to the listener, which may be null.
         dialog.cancelButton.setOnClickListener(new UpdateCancelListener(this, dialog, listener));
         
         // Show failures are printed, and the dialog is still returned.
         try {
	        dialog.show();
        } catch (Exception e) {
	        e.printStackTrace();
        }
         
         return dialog;
	}
	
	/**
	 * 更新对话框
	 */
	public class UpdateContentDialog extends Dialog {

		/**
		 * Bound in setContentView; null until it runs.
		 */
		public TextView detailText;
		public TextView titleText;
		public Button cancelButton;
		public Button submitButton;
		public RelativeLayout buttonLayout;
		public ImageView bgImage;
		
		public boolean forceUpdate;
		public String content;
		
		/**
		 * Values for step; STATE_INIT leaves the views as setup made them.
		 */
		public final int STATE_INIT = 0;
		public final int STATE_CANCEL = 1;
		public final int STATE_ERROR = 2;
		public final int STATE_FINISH = 3;
		

		/**
		 * Read by both click handlers for their log line; changed through setStep or by direct
		 * assignment.
		 */
		public int step = STATE_INIT;
		public UpdateContentDialog(Context context, int theme) {
			super(context, theme);
		}

		/**
		 * Stores the arguments, then writes the message and the static title and button labels
		 * into the bound views.
		 */
		public void setup(boolean forceUpdate, String content) {
			this.forceUpdate = forceUpdate;
			this.content = content;
			
			detailText.setText(content);
			titleText.setText(UpdateDialogUtils.titleText);
			submitButton.setText(confirmText);
			cancelButton.setText(cancelText);
		}
		
		/**
		 * 设置进度条
		 */
		public void setProgress(int progress) {
			// Replaces the message; e.g. 42 shows 当前下载进度 42%. The value is not range-checked.
			detailText.setText("当前下载进度 " + progress + "%");
		}
		
		@Override
		public void setContentView(View view) {
			super.setContentView(view);
			submitButton = (Button) findViewById(R.id.btn_submit);
			cancelButton = (Button) findViewById(R.id.btn_cancel);
			detailText = (TextView) findViewById(R.id.tv_detail);
			titleText = (TextView) findViewById(R.id.tv_title);
			buttonLayout = (RelativeLayout) findViewById(R.id.rl_btns);
			bgImage = (ImageView) findViewById(R.id.bg_dialog);
		}
		public void setDetailText(String content) {
			detailText.setText(content);
		}
		public void setStep(int step) {
			// The step is stored first, so unknown values are kept too. Cancel, error and finish
			// each hide submit and leave only the cancel button. Error and finish also replace the
			// message, and any other value changes no view.
			this.step = step;
			switch (step) {
			case STATE_CANCEL:// 取消状态
				submitButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.VISIBLE);
	    		cancelButton.setText("  取  消  ");
				break;
			case STATE_ERROR:// 下载异常状态
				submitButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.VISIBLE);
	    		setDetailText("下载发生异常");
	    		cancelButton.setText("  取  消  ");
				break;
				
			case STATE_FINISH:// 下载完成
				submitButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.VISIBLE);
	    		setDetailText("下载完成");
	    		cancelButton.setText("  取  消  ");
				break;

			default:
				break;
			}
		}
		
	}
	
	/**
	 * 对话框按钮点击事件监听
	 */
	public static interface UpdateDialogBtnOnClickListener {
		
		/** 点击提交 */
		public void onSubmit(DialogHandle handle);
		/** 点击取消 */
		public void onCancel(DialogHandle handle);
		
	}
}
