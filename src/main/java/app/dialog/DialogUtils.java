/*
 * Builds the app's dialogs. showCustomDialog inflates a fixed layout into MyAlertDialog and sizes
 * its window from a DialogContent or from screen percentages. It then wires both buttons to
 * DialogViewPositiveListener and DialogViewNegativeListener and applies text, fonts and cancel
 * rules before showing the dialog. showOkDialog and showConfirmDialog use the platform AlertDialog
 * instead and route clicks through SingleButtonListener or the PositiveButtonListener and
 * NegativeButtonListener pair. showMessageDialog and showSizedDialog are presets that fill a
 * DialogContent and hand it to showCustomDialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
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

public class DialogUtils {

    //自定义dialog
    public static class MyAlertDialog extends Dialog {

        /**
         * These view fields stay null until setContentView runs and looks them up by id. If the
         * inflated layout lacks one of the five ids, that field stays null.
         */
        public TextView titleView;
        public TextView detailView;
        public Button submitButton;
        public Button cancelButton;
        public RelativeLayout buttonLayout;

        /**
         * Only valid after setContentView, because detailView is null before then.
         */
        public void setDetailText(String text) {
            this.detailView.setText(text);
        }

        public MyAlertDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public void setContentView(View view) {
            // The super call must come first, because findViewById searches the content view that
            // was just set.
            super.setContentView(view);
            this.submitButton = (Button) findViewById(R.id.btn_submit);
            this.cancelButton = (Button) findViewById(R.id.btn_cancel);
            this.detailView = (TextView) findViewById(R.id.tv_detail);
            this.titleView = (TextView) findViewById(R.id.tv_dialog_title);
            this.buttonLayout = (RelativeLayout) findViewById(R.id.rl_btns);
        }
    }

    /**
     * Options read by showCustomDialog. The no-argument defaults give both buttons, a centered
     * message, cancelable false, canceledOnTouchOutside true and dismissal on click.
     */
    public static class DialogContent {
        public DialogActionListener listener;
        /**
         * A null or empty title shows the default title text. A null positiveText or negativeText
         * hides that button entirely.
         */
        public String title = null;
        public String message = "";
        public String positiveText = "确认";
        public String negativeText = "取消";
        public boolean cancelable = false;
        public boolean canceledOnTouchOutside = true;
        public boolean systemAlert = false;
        public boolean show = true;
        /**
         * Applied to the message text's gravity. The window itself is always centered by
         * showCustomDialog.
         */
        public int gravity = Gravity.CENTER;
        public boolean applyTextStyle = true;
        public boolean fullWidth = true;
        public boolean dismissOnClick = true;
        /**
         * Window size in pixels. A value of 0 or less selects 85% of the display width or 45% of
         * its height instead.
         */
        public int width = 0;
        public int height = 0;
        public boolean showTitle = true;
        /**
         * Drawable resource ids for the button backgrounds. A value of 0 leaves the layout's own
         * background.
         */
        public int positiveBackground;
        public int negativeBackground;

        public DialogContent() {
        }

        public DialogContent(String message, DialogActionListener listener) {
            this.message = message;
            this.listener = listener;
        }

        public DialogContent(String message,
                             String positiveText,
                             String negativeText,
                             boolean cancelable,
                             DialogActionListener listener) {
            this.message = message;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
            this.cancelable = cancelable;
            this.listener = listener;
        }

        public DialogContent(String title,
                             String message,
                             boolean cancelable,
                             boolean canceledOnTouchOutside,
                             DialogActionListener listener) {
            this.title = title;
            this.message = message;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            this.listener = listener;
        }

        public DialogContent(String message,
                             String positiveText,
                             String negativeText,
                             boolean cancelable,
                             boolean fullWidth,
                             boolean dismissOnClick,
                             DialogActionListener listener) {
            this.message = message;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
            this.cancelable = cancelable;
            this.fullWidth = fullWidth;
            this.dismissOnClick = dismissOnClick;
            this.listener = listener;
        }

        public DialogContent(String title,
                             String message,
                             String positiveText,
                             String negativeText,
                             boolean cancelable,
                             boolean canceledOnTouchOutside,
                             boolean systemAlert,
                             boolean show,
                             int gravity,
                             boolean applyTextStyle,
                             boolean fullWidth,
                             boolean dismissOnClick,
                             int width,
                             int height,
                             boolean showTitle,
                             Drawable positiveDrawable,
                             Drawable negativeDrawable,
                             int positiveBackground,
                             int negativeBackground,
                             DialogActionListener listener) {
            this.title = title;
            this.message = message;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            this.systemAlert = systemAlert;
            this.show = show;
            this.gravity = gravity;
            this.applyTextStyle = applyTextStyle;
            this.fullWidth = fullWidth;
            this.dismissOnClick = dismissOnClick;
            this.width = width;
            this.height = height;
            this.showTitle = showTitle;
            this.positiveBackground = positiveBackground;
            this.negativeBackground = negativeBackground;
            this.listener = listener;
        }

        /**
         * The argument order differs from the other constructors: message comes before title here.
         */
        public DialogContent(String message, String title, int positiveBackground, int negativeBackground, String positiveText, String negativeText, boolean cancelable, boolean fullWidth, boolean dismissOnClick, DialogActionListener listener) {
            this.message = message;
            this.title = title;
            this.positiveBackground = positiveBackground;
            this.negativeBackground = negativeBackground;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
            this.cancelable = cancelable;
            this.fullWidth = fullWidth;
            this.dismissOnClick = dismissOnClick;
            this.listener = listener;
        }
    }

    public static Dialog showCustomDialog(Context context, DialogContent dialogContent) {
        MyAlertDialog dialog = new MyAlertDialog(context, R.style.baseMydialog);

        // A null content falls back to every default, so a dialog with an empty message is still
        // built.
        if (dialogContent == null) {
            dialogContent = new DialogContent();
        }

        // Must precede every use of the view fields, since MyAlertDialog binds them inside
        // setContentView.
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.base_dialog_myalalert, null));
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        lay.gravity = Gravity.CENTER;
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = m.getDefaultDisplay();
        // Example: on a 1080 x 1920 display with no explicit size, the integer math gives a 918 x
        // 864 window.
        int realWidth = display.getWidth();
        int realHeight = display.getHeight();
        lay.gravity = Gravity.CENTER;

        if (dialogContent.width > 0) {
            lay.width = dialogContent.width;
        } else {
            lay.width = realWidth * 85 / 100;
        }
        if (dialogContent.height > 0) {
            lay.height = dialogContent.height;
        } else {
            lay.height = realHeight * 45 / 100;
        }

        //按钮
        if (dialogContent.positiveText != null) {
            dialog.submitButton.setText(dialogContent.positiveText);
        } else {
            dialog.submitButton.setVisibility(View.GONE);
        }
        if (dialogContent.negativeText != null) {
            dialog.cancelButton.setText(dialogContent.negativeText);
        } else {
            dialog.cancelButton.setVisibility(View.GONE);
        }
        if (dialogContent.positiveBackground > 0) {
            dialog.submitButton.setBackgroundResource(dialogContent.positiveBackground);
        }
        if (dialogContent.negativeBackground > 0) {
            dialog.cancelButton.setBackgroundResource(dialogContent.negativeBackground);
        }

        //绑定监听
        dialog.submitButton.setOnClickListener(new DialogViewPositiveListener(dialogContent.listener, dialog, dialogContent.dismissOnClick));
        // Both buttons get listeners even when hidden. Each forwards to dialogContent.listener and
        // applies the same dismissOnClick rule.
        dialog.cancelButton.setOnClickListener(new DialogViewNegativeListener(dialogContent.listener, dialog, dialogContent.dismissOnClick));

        if (dialogContent.applyTextStyle) {
            //设置字体
            DeviceUtil.applyFont(dialog.detailView, dialog.titleView);
            DeviceUtil.applyFont(new Button[]{dialog.cancelButton, dialog.submitButton});
        }


        // TextUtils.isEmpty treats null and "" alike, so both show the default title.
        dialog.titleView.setText(TextUtils.isEmpty(dialogContent.title) ? "提示" : dialogContent.title);
        dialog.detailView.setGravity(dialogContent.gravity);
        dialog.detailView.setText(dialogContent.message);

        dialog.submitButton.requestFocus();
        // The size and gravity set on lay above only take effect once the attributes are written
        // back here.
        dialog.getWindow().setAttributes(lay);
        dialog.setCancelable(dialogContent.cancelable);
        dialog.setCanceledOnTouchOutside(dialogContent.canceledOnTouchOutside);

        if (dialogContent.systemAlert) {
            // This window type needs the system alert window permission to be granted.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        // Any exception from show is printed and swallowed, and the built dialog is returned
        // either way. With show false the dialog is returned unshown, for the caller to show.
        try {
            if (dialogContent.show) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static Dialog showOkDialog(Context cxt, String title, String message, DialogActionListener listener) {
        // The platform AlertDialog closes itself after a button click, so SingleButtonListener
        // only has to forward to onPositive.
        Dialog dialog = new AlertDialog.Builder(cxt)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确认", new SingleButtonListener(listener))
                .create();
        dialog.show();
        return dialog;
    }

    public static Dialog showConfirmDialog(Context cxt, String title, String message, DialogActionListener listener) {
        // Clicks go to onPositive or onNegative through separate adapters; the platform dialog
        // dismisses itself in both cases.
        Dialog dialog = new AlertDialog.Builder(cxt)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确认", new PositiveButtonListener(listener))
                .setNegativeButton("取消", new NegativeButtonListener(listener))
                .create();
        dialog.show();
        return dialog;
    }

    public static void showMessageDialog(Activity act, String message, DialogActionListener listener) {
        // The empty title shows the default title, and factor 0 falls through to the 45% height.
        showSizedDialog(act, "", message, 0, listener);
    }

    public static void showSizedDialog(Activity act, String title, String message, float factor, DialogActionListener listener) {
        // This constructor makes the dialog cancelable and closable by an outside touch.
        DialogContent dialogContent = new DialogContent(title, message, true, true, listener);
        dialogContent.dismissOnClick = true;
        dialogContent.fullWidth = true;
        // Width comes from ScreenUtils, not from the Display query in showCustomDialog; a 1080 px
        // screen gives 972 px.
        dialogContent.width = ScreenUtils.getScreenWidth(act) * 90 / 100;
        dialogContent.gravity = Gravity.CENTER;
        int screenHeight = ScreenUtils.getScreenHeight((Context) act);
        // Only a factor in (0, 1] is used. For example, 0.6 on a 1920 px screen gives 1152 px,
        // while 0 or 1.5 falls back to 45%, which is 864.
        if (factor > 0 && factor <= 1) {
            dialogContent.height = (int) (screenHeight * factor);
        } else {
            dialogContent.height = screenHeight * 45 / 100;
        }
        // The returned dialog is dropped, so callers reach it only through the DialogHandle passed
        // to their listener.
        DialogUtils.showCustomDialog(act, dialogContent);
    }

}
