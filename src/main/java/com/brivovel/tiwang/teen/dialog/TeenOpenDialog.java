/*
 * Builds and shows the dialog that switches teen mode on. show inflates the layout, lets the
 * overridden setContentView look up the views and wire the buttons, sizes the window and starts a
 * clock refresh before showing. The refresh runs through TimeRefreshHandler, which writes the
 * current time into the static startTimeMillis and the time label every 3 seconds. On submit the
 * passwords and day count are checked, TeenCacheUtil.openTeenMode saves the settings counted from
 * startTimeMillis, the callback gets the saved record and the refresh loop is stopped.
 */
package com.brivovel.tiwang.teen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.control.teen.model.TeenMsg;
import com.brivovel.tiwang.teen.limit.TeenCacheUtil;

public class TeenOpenDialog {
    /**
     * Returns null with a toast when context is null; otherwise returns the dialog even if showing
     * it threw, after printing the error and showing a toast.
     */
    public static Dialog show(Context context, DialogCallBack callBack) {
        if (context == null) {
            ToastUtils.showShortToast(MyApplication.getAppContext(), "context is null ");
            return null;
        }
        EditDialog dia = new EditDialog(context, R.style.baseMydialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewLayout = inflater.inflate(R.layout.tndia_teen_open, null);
        dia.setContentView(viewLayout);

        // Must be set before the user can press submit, because submit calls it directly.
        dia.callback = callBack;
        Window dialogWindow = dia.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Example: a 1080-pixel-wide screen gives 1080 * 90 / 100 = 972 pixels; multiplying before
        // dividing keeps integer precision.
        lp.width = ScreenUtils.getScreenWidth(context) * 90 / 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dia.setCancelable(true);
        // 判断是否可以通过点击对话框周围取消掉dialog
        dia.setCanceledOnTouchOutside(true);
        try {
            // Uses tipsText and the handler set up by setContentView, so it must come after that
            // call; the first time label appears once the queued message is handled.
            dia.startTimeRefresh();
            dia.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.showShortToast(MyApplication.getAppContext(), "弹框显示失败");
        }
        return dia;
    }

    public static class EditDialog extends Dialog {
        public Context context;
        RelativeLayout titleLayout;

        public Button submitButton;
        public Button cancelButton;
        public EditText passwordInput;
        public EditText confirmInput;

        public EditText daysInput;
        public TextView tipsText;
        public TextView timeTipText;
        /**
         * Each MSG_REFRESH_TIME it handles posts the next one, so the loop keeps going until
         * submit removes the pending message.
         */
        Handler handler = new TimeRefreshHandler(this);
        DialogCallBack callback;
        //刷新当前时间的消息
        public static final int MSG_REFRESH_TIME = 101;

        public EditDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            // Views can only be found after the content is set, so the super call must come first.
            super.setContentView(view);
            titleLayout = findViewById(R.id.rl_title);
            submitButton = findViewById(R.id.btn_submit);
            cancelButton = findViewById(R.id.btn_cancel);
            passwordInput = findViewById(R.id.edt_password1);
            confirmInput = findViewById(R.id.edt_password2);
            daysInput = findViewById(R.id.edt_enddays);
            tipsText = (TextView) findViewById(R.id.tv_tips);
            timeTipText = (TextView) findViewById(R.id.tv_time_tip);
            //取消
            cancelButton.setOnClickListener(v -> {
                dismiss();
            });
            //开启青少年模式
            submitButton.setOnClickListener(v -> submit());
        }


        private void submit() {
            String password1 = passwordInput.getText().toString().trim();
            String password2 = confirmInput.getText().toString().trim();
            String endDays = daysInput.getText().toString().trim();
            // Checks run in this order: both fields filled, first field 4 to 10 characters after
            // trimming, both fields equal, then the day range; the first failure shows a toast and
            // leaves the dialog open.
            if (TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2)) {
                ToastUtils.showLongToast(context, "密码不能为空");
                return;
            }
            if (password1.length() < 4 || password1.length() > 10) {
                ToastUtils.showLongToast(context, "请输入4-10位密码");
                return;
            }
            if (!password1.equals(password2)) {
                ToastUtils.showLongToast(context, "两次输入密码不相同");
                return;
            }
            int days;
            try {
                // An empty or non-numeric days field becomes 0, which the range check below
                // rejects with the range toast.
                days = TextUtils.isEmpty(endDays) ? 0 : Integer.parseInt(endDays);
            } catch (NumberFormatException e) {
                days = 0;
            }
            if (days < 1 || days > 180) {
                ToastUtils.showLongToast(context, "有效天数要在1到180之间");
                return;
            }
            // Falls back to the current time when the refresh handler has not stored a time yet.
            if (startTimeMillis <= 0) {
                startTimeMillis = System.currentTimeMillis();
            }
            // Parsing endDays again cannot throw here, since reaching this line means it already
            // parsed to a value from 1 to 180.
            TeenMsg teenMsg = TeenCacheUtil.openTeenMode(password1, Integer.parseInt(endDays), startTimeMillis);
            callback.onMsgSaved(teenMsg);
            // Stops the 3-second refresh so no more messages target this dialog after it closes.
            handler.removeMessages(MSG_REFRESH_TIME);
            dismiss();
        }

        /**
         * Static, so it is shared by every instance and written by TimeRefreshHandler; it holds
         * the time last shown to the user, which becomes the start of the validity period.
         */
        public static long startTimeMillis;

        public void startTimeRefresh() {
            String tips = "有效天数：1到180天，到期后自动失效。中途取消和修改需要密码验证；无找回密码功能，若忘记密码只能等到期后再重新设置";
            tipsText.setText(tips);
            handler.sendEmptyMessage(MSG_REFRESH_TIME);
        }
    }


    /**
     * Receives the record that openTeenMode just saved.
     */
    public interface DialogCallBack {
        public void onMsgSaved(TeenMsg teenMsg);
    }
}
