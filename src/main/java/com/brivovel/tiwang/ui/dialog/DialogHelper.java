/*
 * Builds and shows the app's dialogs. showAlert inflates a custom layout into MyAlertDialog and
 * sizes its window from DialogContent, or else from a share of the display. It then shows or hides
 * the titles and buttons and wires both buttons, through SubmitClickListener and
 * CancelClickListener, to one DialogActionListener. showAlertWithRatio and showAlertMessage are
 * shortcuts that build a message-only DialogContent with no cancel button. showConfirm and
 * showConfirmCancel use the platform AlertDialog instead, with their own button listeners.
 */
package com.brivovel.tiwang.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import app.update.callback.DialogActionListener;
import app.ntp.time.LogUtils;
import app.utils.device.DeviceUtil;
import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;

public class DialogHelper {

    /**
     * Options for showAlert. Every constructor applies the same defaults first and then
     * overrides only its own parameters. width and height stay 0 unless set, which means a share
     * of the screen.
     */
    public static class DialogContent {
        /**
         * Receives the clicks of both buttons. When it is null, either button just closes the
         * dialog.
         */
        public DialogActionListener callback;
        public boolean canceledOnTouchOutside;
        /**
         * Passed to setCancelable. It is false by default, so the back key does not close the
         * dialog unless a caller changes it.
         */
        public boolean cancelable;
        /**
         * Null hides the cancel button, and empty keeps the layout's own text and background. Any
         * other text is set on the button together with the default cancel drawable.
         */
        public String cancelText;
        /**
         * A negative value hides the cancel button, 0 keeps the background chosen from cancelText,
         * and a positive value replaces it with this drawable.
         */
        public int cancelButtonBackgroundRes;
        /**
         * Shown above the detail only when non-empty; otherwise its view is hidden.
         */
        public String contentTitle;
        public String detail;
        /**
         * Shown only when non-empty. When it is empty, the title view is left as the layout
         * declares it.
         */
        public String dialogTitle;
        /**
         * Read after the listener runs: true closes the dialog after any click that has a
         * listener.
         */
        public boolean dismissAfterClick;
        public boolean dismissOnClick;
        /**
         * When true, the detail view's font is changed through DeviceUtil.applyFont.
         */
        public boolean formatDetail;
        /**
         * Gravity of the detail text; 17 is Gravity.CENTER and 3 is Gravity.LEFT.
         */
        public int gravity;
        /**
         * Window height in pixels; 0 or less means 45% of the display height.
         */
        public int height;
        /**
         * False returns the dialog fully built but not shown, for the caller to show later.
         */
        public boolean showOnCreate;
        /**
         * Detail text size in dp when above 0; 0 keeps the layout's size.
         */
        public int detailTextSize;
        /**
         * Null hides the submit button, and empty keeps the layout's own text and background. Any
         * other text is set on the button together with the default submit drawable.
         */
        public String submitText;
        /**
         * A negative value hides the submit button, 0 keeps the background chosen from submitText,
         * and a positive value replaces it with this drawable.
         */
        public int submitButtonBackgroundRes;
        /**
         * True sets the window type to 2003, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT.
         */
        public boolean systemAlert;
        /**
         * Window width in pixels; 0 or less means 80% of the display width.
         */
        public int width;

        /**
         * Defaults only: centred detail text and no titles. Both buttons show with the layout's
         * own text. The back key does not close the dialog, but a touch outside does.
         */
        public DialogContent() {
            this.contentTitle = null;
            this.dialogTitle = null;
            this.detail = "";
            this.detailTextSize = 0;
            this.submitText = "";
            this.cancelText = "";
            this.cancelable = false;
            this.canceledOnTouchOutside = true;
            this.systemAlert = false;
            this.showOnCreate = true;
            this.gravity = 17;
            this.formatDetail = false;
            this.dismissOnClick = true;
            this.dismissAfterClick = true;
        }

        /**
         * Full form for a message dialog. A height of 0 falls back to 45% of the display height in
         * showAlert.
         */
        public DialogContent(String detail, String submitText, String cancelText, boolean cancelable, boolean systemAlert, boolean showOnCreate, int height, int gravity, DialogActionListener callback) {
            this.contentTitle = null;
            this.dialogTitle = null;
            this.detail = "";
            this.detailTextSize = 0;
            this.submitText = "";
            this.cancelText = "";
            this.cancelable = false;
            this.canceledOnTouchOutside = true;
            this.systemAlert = false;
            this.showOnCreate = true;
            this.gravity = 17;
            this.formatDetail = false;
            this.dismissOnClick = true;
            this.dismissAfterClick = true;
            this.detail = detail;
            this.submitText = submitText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.systemAlert = systemAlert;
            this.showOnCreate = showOnCreate;
            this.height = height;
            this.gravity = gravity;
            this.callback = callback;
        }

        /**
         * Both buttons keep the layout's own text, since submitText and cancelText stay empty.
         */
        public DialogContent(String detail, DialogActionListener callback) {
            this.contentTitle = null;
            this.dialogTitle = null;
            this.detail = "";
            this.detailTextSize = 0;
            this.submitText = "";
            this.cancelText = "";
            this.cancelable = false;
            this.canceledOnTouchOutside = true;
            this.systemAlert = false;
            this.showOnCreate = true;
            this.gravity = 17;
            this.formatDetail = false;
            this.dismissOnClick = true;
            this.dismissAfterClick = true;
            this.detail = detail;
            this.callback = callback;
        }

        /**
         * Passing null for submitText or cancelText hides that button.
         */
        public DialogContent(String detail, String submitText, String cancelText, boolean cancelable, DialogActionListener callback) {
            this.contentTitle = null;
            this.dialogTitle = null;
            this.detail = "";
            this.detailTextSize = 0;
            this.submitText = "";
            this.cancelText = "";
            this.cancelable = false;
            this.canceledOnTouchOutside = true;
            this.systemAlert = false;
            this.showOnCreate = true;
            this.gravity = 17;
            this.formatDetail = false;
            this.dismissOnClick = true;
            this.dismissAfterClick = true;
            this.detail = detail;
            this.submitText = submitText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.callback = callback;
        }

        /**
         * Also sets dismissAfterClick, so a caller that passes false keeps the dialog open after
         * its listener runs.
         */
        public DialogContent(String detail, String submitText, String cancelText, boolean cancelable, boolean dismissOnClick, boolean dismissAfterClick, DialogActionListener callback) {
            this.contentTitle = null;
            this.dialogTitle = null;
            this.detail = "";
            this.detailTextSize = 0;
            this.submitText = "";
            this.cancelText = "";
            this.cancelable = false;
            this.canceledOnTouchOutside = true;
            this.systemAlert = false;
            this.showOnCreate = true;
            this.gravity = 17;
            this.formatDetail = false;
            this.dismissOnClick = true;
            this.dismissAfterClick = true;
            this.detail = detail;
            this.submitText = submitText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.dismissOnClick = dismissOnClick;
            this.dismissAfterClick = dismissAfterClick;
            this.callback = callback;
        }

        /**
         * Both button texts stay empty, so both buttons show with the layout's own text.
         */
        public DialogContent(String detail, boolean cancelable, boolean canceledOnTouchOutside, DialogActionListener callback) {
            this.contentTitle = null;
            this.dialogTitle = null;
            this.detail = "";
            this.detailTextSize = 0;
            this.submitText = "";
            this.cancelText = "";
            this.cancelable = false;
            this.canceledOnTouchOutside = true;
            this.systemAlert = false;
            this.showOnCreate = true;
            this.gravity = 17;
            this.formatDetail = false;
            this.dismissOnClick = true;
            this.dismissAfterClick = true;
            this.detail = detail;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            this.callback = callback;
        }

        /**
         * Used by showAlertWithRatio, which then sets cancelText to null to hide the cancel
         * button.
         */
        public DialogContent(String detail, boolean cancelable, boolean canceledOnTouchOutside, boolean dismissOnClick, boolean dismissAfterClick, DialogActionListener callback) {
            this.contentTitle = null;
            this.dialogTitle = null;
            this.detail = "";
            this.detailTextSize = 0;
            this.submitText = "";
            this.cancelText = "";
            this.cancelable = false;
            this.canceledOnTouchOutside = true;
            this.systemAlert = false;
            this.showOnCreate = true;
            this.gravity = 17;
            this.formatDetail = false;
            this.dismissOnClick = true;
            this.dismissAfterClick = true;
            this.detail = detail;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            this.dismissOnClick = dismissOnClick;
            this.dismissAfterClick = dismissAfterClick;
            this.callback = callback;
        }
    }

    /**
     * A Dialog that keeps references to the views of the dia_alert layout. They are bound only by
     * setContentView(View), so showAlert calls that before it touches them.
     */
    public static class MyAlertDialog extends Dialog {
        public Button cancelButton;
        public RelativeLayout buttonLayout;
        public TextView contentTitleText;
        public TextView detailText;
        public Button submitButton;
        public TextView tipText;
        public TextView titleText;

        public MyAlertDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * Needs setContentView(View) first, because detailText is null until then.
         */
        public void setDetail(String text) {
            this.detailText.setText(text);
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            this.submitButton = (Button) findViewById(R.id.btn_submit);
            this.cancelButton = (Button) findViewById(R.id.btn_cancel);
            this.detailText = (TextView) findViewById(R.id.tv_detail);
            this.buttonLayout = (RelativeLayout) findViewById(R.id.rl_btns);
            this.tipText = (TextView) findViewById(R.id.tv_tishi);
            this.titleText = (TextView) findViewById(R.id.tv_dialog_title);
            this.contentTitleText = (TextView) findViewById(R.id.tv_content_title);
        }
    }

    /**
     * Returns the dialog, or null when context is null or show throws. A null dialogContent uses
     * all the defaults.
     */
    public static Dialog showAlert(Context context, DialogContent dialogContent) {
        if (context == null) {
            return null;
        }
        MyAlertDialog myAlertDialog = new MyAlertDialog(context, R.style.baseMydialog);
        if (dialogContent == null) {
            dialogContent = new DialogContent();
        }
        // Going through the overridden setContentView binds the view fields used below.
        myAlertDialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dia_alert, null));
        WindowManager.LayoutParams layoutParams = myAlertDialog.getWindow().getAttributes();
        layoutParams.gravity = 17;
        // The size comes from the default display in pixels; "window" is Context.WINDOW_SERVICE.
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        layoutParams.gravity = 17;
        if (dialogContent.width > 0) {
            layoutParams.width = dialogContent.width;
        } else {
            // Example: a display 1080 pixels wide gives (1080 * 80) / 100 = 864; integer division
            // drops any fraction.
            layoutParams.width = (width * 80) / 100;
        }
        if (dialogContent.height > 0) {
            layoutParams.height = dialogContent.height;
        } else {
            // Example: a display 2340 pixels tall gives (2340 * 45) / 100 = 1053.
            layoutParams.height = (height * 45) / 100;
        }
        if (!TextUtils.isEmpty(dialogContent.dialogTitle)) {
            myAlertDialog.titleText.setText(dialogContent.dialogTitle);
            // 0 is View.VISIBLE, and 8 below is View.GONE.
            myAlertDialog.titleText.setVisibility(0);
        }
        if (!TextUtils.isEmpty(dialogContent.contentTitle)) {
            myAlertDialog.contentTitleText.setText(dialogContent.contentTitle);
            myAlertDialog.contentTitleText.setVisibility(0);
        } else {
            myAlertDialog.contentTitleText.setVisibility(8);
        }
        // A negative background resource hides the button just as a null text does.
        if (dialogContent.submitText != null && dialogContent.submitButtonBackgroundRes >= 0) {
            myAlertDialog.submitButton.setVisibility(0);
            if (!TextUtils.isEmpty(dialogContent.submitText)) {
                myAlertDialog.submitButton.setText(dialogContent.submitText);
                // Custom text also switches to the default submit drawable, which a positive
                // submitButtonBackgroundRes then replaces.
                myAlertDialog.submitButton.setBackgroundResource(R.drawable.selbtn_dia_submit);
            }
            if (dialogContent.submitButtonBackgroundRes > 0) {
                myAlertDialog.submitButton.setBackgroundResource(dialogContent.submitButtonBackgroundRes);
            }
        } else {
            myAlertDialog.submitButton.setVisibility(8);
        }
        if (dialogContent.cancelText == null || dialogContent.cancelButtonBackgroundRes < 0) {
            myAlertDialog.cancelButton.setVisibility(8);
            // With cancel gone, clearing the submit button's percentage left margin lets it start
            // at the left edge of the button row.
            if (myAlertDialog.submitButton.getVisibility() == 0) {
                PercentRelativeLayout.LayoutParams percentParams = (PercentRelativeLayout.LayoutParams) myAlertDialog.submitButton.getLayoutParams();
                percentParams.getPercentLayoutInfo().leftMarginPercent = 0.0f;
                myAlertDialog.submitButton.setLayoutParams(percentParams);
            }
        } else {
            myAlertDialog.cancelButton.setVisibility(0);
            if (!TextUtils.isEmpty(dialogContent.cancelText)) {
                myAlertDialog.cancelButton.setText(dialogContent.cancelText);
                myAlertDialog.cancelButton.setBackgroundResource(R.drawable.selbtn_dia_cancel);
            }
            if (dialogContent.cancelButtonBackgroundRes > 0) {
                myAlertDialog.cancelButton.setBackgroundResource(dialogContent.cancelButtonBackgroundRes);
            }
        }
        // One listener serves both buttons: SubmitClickListener calls onPositive and
        // CancelClickListener calls onNegative.
        DialogActionListener dialogActionListener = dialogContent.callback;
        boolean dismissAfterClick = dialogContent.dismissAfterClick;
        myAlertDialog.submitButton.setOnClickListener(new SubmitClickListener(dialogActionListener, myAlertDialog, dismissAfterClick));
        myAlertDialog.cancelButton.setOnClickListener(new CancelClickListener(dialogActionListener, myAlertDialog, dismissAfterClick));
        if (dialogContent.formatDetail) {
            DeviceUtil.applyFont(myAlertDialog.detailText);
        }
        myAlertDialog.detailText.setGravity(dialogContent.gravity);
        myAlertDialog.detailText.setText(dialogContent.detail);
        if (dialogContent.detailTextSize > 0) {
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is in dp.
            myAlertDialog.detailText.setTextSize(1, (float) dialogContent.detailTextSize);
        }
        myAlertDialog.submitButton.requestFocus();
        // The width, height and gravity set above take effect only once the attributes are written
        // back here.
        myAlertDialog.getWindow().setAttributes(layoutParams);
        myAlertDialog.setCancelable(dialogContent.cancelable);
        myAlertDialog.setCanceledOnTouchOutside(dialogContent.canceledOnTouchOutside);
        if (dialogContent.systemAlert) {
            // 2003 is WindowManager.LayoutParams.TYPE_SYSTEM_ALERT.
            myAlertDialog.getWindow().setType(2003);
        }
        // show can throw. The failure is logged and null returned, so callers must allow for a
        // null result.
        try {
            if (dialogContent.showOnCreate) {
                myAlertDialog.show();
            }
            // Logged even when showOnCreate is false and nothing was shown.
            LogUtils.error("showAlert Dialog Show OK");
            return myAlertDialog;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("showAlert 对话框弹出失败");
            return null;
        }
    }

    /**
     * A single-button AlertDialog whose button goes to the listener's onPositive through
     * ConfirmAlertListener. It is shown at once and returned.
     */
    public static Dialog showConfirm(Context context, String title, String message, DialogActionListener dialogActionListener) {
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确认", new ConfirmAlertListener(dialogActionListener)).create();
        dialog.show();
        return dialog;
    }

    /**
     * A two-button AlertDialog: confirm calls onPositive and cancel calls onNegative, both on the
     * same listener.
     */
    public static Dialog showConfirmCancel(Context context, String title, String message, DialogActionListener dialogActionListener) {
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确认", new ConfirmDialogListener(dialogActionListener)).setNegativeButton("取消", new CancelDialogListener(dialogActionListener)).create();
        dialog.show();
        return dialog;
    }

    /**
     * Shows a message-only alert with left-aligned text and no cancel button. Neither the back key
     * nor an outside touch closes it; only the submit button does, since there is no listener. A
     * ratio in (0, 1] sets the height to that share of the screen height, so 0.5 of 2000 pixels
     * gives 1000. Any other ratio gives 40%, so 2000 gives 800.
     */
    public static void showAlertWithRatio(Activity activity, String message, float ratio) {
        DialogContent dialogContent = new DialogContent(message, false, false, true, true, null);
        dialogContent.cancelText = null;
        dialogContent.gravity = 3;
        // The height comes from ScreenUtils rather than from the display read inside showAlert,
        // and the width still falls back to 80% there.
        int screenHeight = ScreenUtils.getScreenHeight((Context) activity);
        if (ratio > 0.0f && ratio <= 1.0f) {
            dialogContent.height = (int) (((float) screenHeight) * ratio);
        } else {
            dialogContent.height = (screenHeight * 40) / 100;
        }
        showAlert((Context) activity, dialogContent);
    }

    /**
     * A ratio of 0 lies outside (0, 1], so the height is always 40% of the screen height.
     */
    public static void showAlertMessage(Activity activity, String message) {
        showAlertWithRatio(activity, message, 0.0f);
    }
}
