/*
 * Shows the dialog that changes the teen-mode password. show inflates the layout, sizes the window
 * to 90 percent of screen width and sets the tips text before showing; setContentView finds the
 * views and wires cancel to dismiss and submit to the checks. A valid password is written into the
 * stored TeenMsg through TeenCacheUtil, which saves it and updates its cache, and the callback
 * then gets the updated record.
 */
package com.brivovel.tiwang.teen.dialog;

import android.app.Dialog;
import android.content.Context;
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

/**
 * 修改密码
 */
public class UpdatePasswordDialog {
    /**
     * Returns null with a toast when context is null; otherwise returns the dialog even if showing
     * it threw.
     */
    public static Dialog show(Context context, DialogCallBack callBack) {
        if (context == null) {
            ToastUtils.showShortToast(MyApplication.getAppContext(), "context is null ");
            return null;
        }
        EditDialog dia = new EditDialog(context, R.style.baseMydialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewLayout = inflater.inflate(R.layout.tndia_update_pwd, null);
        // The overridden setContentView also finds the views and attaches the button listeners;
        // showTips needs the tipsText found there.
        dia.setContentView(viewLayout);

        dia.callback = callBack;
        Window dialogWindow = dia.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Example: a 720-pixel-wide screen gives a dialog 648 pixels wide.
        lp.width = ScreenUtils.getScreenWidth(context) * 90 / 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dia.setCancelable(true);
        // 判断是否可以通过点击对话框周围取消掉dialog
        dia.setCanceledOnTouchOutside(true);
        try {
            dia.showTips();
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

        public TextView tipsText;
        DialogCallBack callback;

        public EditDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
            submitButton = (Button) findViewById(R.id.btn_submit);
            cancelButton = (Button) findViewById(R.id.btn_cancel);
            passwordInput = (EditText) findViewById(R.id.edt_password1);
            confirmInput = (EditText) findViewById(R.id.edt_password2);
            tipsText = (TextView) findViewById(R.id.tv_tips);
            //取消
            cancelButton.setOnClickListener(v -> {
                dismiss();
            });
            //修改密码
            submitButton.setOnClickListener(v -> submit());
        }


        /**
         * Checks run in order: both fields filled, first field 4 to 10 characters after trimming,
         * then both fields equal; any failure shows a toast and keeps the dialog open. Example:
         * "abc" fails on length, while "1234" against "1235" fails the match.
         */
        private void submit() {
            String password1 = passwordInput.getText().toString().trim();
            String password2 = confirmInput.getText().toString().trim();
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
            // Only the password changes; the end time and other settings in the stored record stay
            // as they were. getTeenMsg returns null when nothing is stored, so a saved record must
            // already exist.
            TeenMsg teenMsg = TeenCacheUtil.getTeenMsg();
            teenMsg.setPassword(password1);
            TeenCacheUtil.saveTeenMsg(teenMsg);
            // Called after saving, so the receiver sees the record as stored.
            callback.onMsgSaved(teenMsg);
            dismiss();
        }


        public void showTips() {
            String tips = "无找回密码功能，请牢记输入的密码，若忘记密码只能等有效期到后再重新设置";
            tipsText.setText(tips);
        }
    }


    /**
     * Receives the record after the new password has been saved.
     */
    public interface DialogCallBack {
        public void onMsgSaved(TeenMsg teenMsg);
    }
}
