/*
 * Shows a centred password dialog and, when the typed password matches the one cached in
 * TeenCacheUtil, hands the cached TeenMsg to a caller-supplied callback. showValidateDialog builds
 * an EditDialog, whose setContentView override binds the views and click listeners. It then stores
 * the callback, sizes the window and shows it. The submit button runs checkPassword, which calls
 * back and dismisses only when the password matches.
 */
package com.brivovel.tiwang.teen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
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

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.control.teen.model.TeenMsg;
import com.brivovel.tiwang.teen.limit.TeenCacheUtil;

public class TeenPwdDialog {

    public interface DialogCallBack {
        void onValidated(TeenMsg teenMsg);
    }

    public static Dialog showValidateDialog(Context context, DialogCallBack callBack)  {
        // Without a context the dialog is not built; the user gets a toast and the caller gets
        // null.
        if(context == null) {
            ToastUtils.showShortToast(MyApplication.getAppContext(), "context is null ");
            return null;
        }
        EditDialog editDialog = new EditDialog(context, R.style.baseMydialog);

        View contentView = LayoutInflater.from(context).inflate(R.layout.tndia_validate_pwd, null);
        editDialog.setContentView(contentView);
        // The callback is set after setContentView but is used only when submit is clicked, so
        // this order is enough.
        editDialog.callback = callBack;

        WindowManager.LayoutParams params = editDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // The width is 90% of the screen width, for example 1080 × 90 / 100 = 972 px; the height
        // wraps the content.
        params.width = screenWidth * 90 / 100;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        editDialog.getWindow().setAttributes(params);
        editDialog.setCancelable(true);
        editDialog.setCanceledOnTouchOutside(true);
        // A failure in prepare or show is caught and shown as a toast, and the dialog is still
        // returned to the caller.
        try {
            editDialog.prepare();
            editDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(MyApplication.getAppContext(), "弹框显示失败");
        }
        return editDialog;
    }

    public static class EditDialog extends Dialog {

        RelativeLayout titleLayout;         //用户密码输入框的标题部分
        public EditText passwordInput;        //密码输入框
        public Button submitButton;         //确定按钮
        public Button cancelButton;         //取消按钮
        public TextView tipsText;
        DialogCallBack callback;

        public EditDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        public Context context;

        @Override
        public void setContentView(View contentView) {
            // The lookups below need the inflated layout to be set first, so the super call must
            // come before them.
            super.setContentView(contentView);
            titleLayout = findViewById(R.id.rl_title);
            submitButton = findViewById(R.id.btn_submit);
            cancelButton = findViewById(R.id.btn_cancel);
            passwordInput = findViewById(R.id.edt_password1);
            tipsText = findViewById(R.id.tv_tips);
            cancelButton.setOnClickListener(view -> {
                dismiss();
            });
            submitButton.setOnClickListener(view -> {
                checkPassword();
            });
        }

        private void checkPassword() {
            // Input is trimmed, so leading or trailing spaces do not affect the comparison.
            String inpString = passwordInput.getText().toString().trim();
            if(TextUtils.isEmpty(inpString)) {
                ToastUtils.showLongToast(context, "密码不能为空");
                return;
            }
            TeenMsg teenMsg = TeenCacheUtil.getTeenMsg();
            // The comparison is exact and case-sensitive against the password in the cached
            // TeenMsg.
            if(!inpString.equals(teenMsg.getPassword())) {
                ToastUtils.showLongToast(context, "密码错误");
                return;
            }
            // The callback runs before the dialog is dismissed.
            callback.onValidated(teenMsg);
            dismiss();
        }

        /**
         * 在显示对话框之前调用
         */
        public void prepare() {

        }

    }
}
