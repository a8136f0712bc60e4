/*
 * Shows a dialog with three radio buttons for the user's sex, coded 1 for man, 2 for woman and 0
 * for anything else. showSexDialog inflates the layout, sizes the window, preselects a button from
 * the current UserInfo through initRadioChecked and shows the dialog. submit turns the selection
 * into a code; an unchanged code closes the dialog and reports success without a request, while a
 * changed one goes to ServerUtil.updateUserInfoCheck with SexUpdateCallback, which closes the
 * dialog once the server confirms.
 */
package com.brivovel.tiwang.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

public class SexDialog {


    public static Dialog showSexDialog(Context context, DialogCallBack callBack) {
        // Without a context nothing is built and null is returned.
        if (context == null) {
            return null;
        }

        EditDialog editDialog = new EditDialog(context, R.style.baseMydialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View editDetailView = inflater.inflate(R.layout.dia_update_sex, null);//获取自定义布局
        // The overridden setContentView looks up the radio buttons, which initRadioChecked needs
        // below.
        editDialog.setContentView(editDetailView);

        editDialog.callback = callBack;

        Window dialogWindow = editDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // On a 1080 px wide screen this is 80 * 1080 / 100 = 864 px.
        lp.width = 80 * ScreenUtils.getScreenWidth(context) / 100; // 宽度80%
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        editDialog.setCancelable(true);
        editDialog.setCanceledOnTouchOutside(true);

        // Preselects before show so the current value is checked when the dialog appears.
        editDialog.initRadioChecked();

        // A failing show is only logged, and the dialog is still returned.
        try {
            editDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return editDialog;
    }

    public interface DialogCallBack {
        void onComplete();
    }

    public static class EditDialog extends Dialog {

        DialogCallBack callback;

        public TextView titleView;
        public Button submitButton;
        public Button cancelButton;

        public RadioButton manRadio;
        public RadioButton womanRadio;
        public RadioButton noneRadio;

        public Context context;

        public EditDialog(Context context, int themeResId) {
            super(context, themeResId);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleView = findViewById(R.id.tv_dialog_title);
            submitButton = findViewById(R.id.btn_submit);
            cancelButton = findViewById(R.id.btn_cancel);

            manRadio = findViewById(R.id.radio_man);
            womanRadio = findViewById(R.id.radio_woman);
            noneRadio = findViewById(R.id.radio_none);

            cancelButton.setOnClickListener(v -> dismiss());
            submitButton.setOnClickListener(v -> submit());
        }


        private void submit() {
            // Any state other than man or woman checked, including no button checked, maps to 0.
            int newSex = 0;

            if (manRadio.isChecked()) {
                newSex = 1;
            } else if (womanRadio.isChecked()) {
                newSex = 2;
            } else {
                newSex = 0;
            }

            UserInfo userInfo = UserInfoHelper.getUserInfo();
            // Compared before setSex below overwrites the stored value.
            boolean isTheSameSex = (userInfo.getSex() == newSex);
            userInfo.setSex(newSex);

            // An unchanged value skips the server, yet still shows success and notifies the
            // caller.
            if (isTheSameSex) {
                dismiss();
                ToastUtils.showLongToast(context, "修改成功");
                if (callback != null) {
                    callback.onComplete();
                }
            } else {
                ServerUtil.updateUserInfoCheck(userInfo, new SexUpdateCallback(this));
            }
        }

        public void initRadioChecked() {
            // Any code other than 1 or 2 checks the none button, so unknown values show as none.
            int sex = UserInfoHelper.getUserInfo().getSex();
            if (sex == 1) {
                manRadio.setChecked(true);
            } else if (sex == 2) {
                womanRadio.setChecked(true);
            } else {
                noneRadio.setChecked(true);
            }
        }
    }
}
