/*
 * Shows a centered dialog for muting a user. The operator picks a reason category by radio button,
 * adds optional text and enters a duration in days. showMuteDialog inflates the layout, which
 * binds the views in EditDialog.setContentView, then stores the target account, nickname and user
 * id and preselects the last radio option. submitMute builds the reason, validates it and the day
 * count, and calls ServerUtil.muteUser with a MuteResultCallback that carries the days and reason
 * for its reports.
 */
package com.brivovel.tiwang.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.server.server.ServerUtil;

/**
 * 用户禁言弹框
 */
public class MuteDialog {

    /**
     * Returns null for a null context; otherwise returns the dialog, even when show() failed.
     */
    public static Dialog showMuteDialog(Context context, String account, String nick, String userId, DialogCallBack callback) {
        if (context == null) {
            return null;
        }

        EditDialog dialog = new EditDialog(context, R.style.baseMydialog);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_mute, null));

        dialog.callback = callback;

        // A failure applying the title background is printed and ignored, so the dialog still
        // opens.
        try {
            dialog.titleLayout.setBackgroundResource(R.drawable.shape_bg_dialog_title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 95% of the screen width in integer math, so a 1080-pixel screen gives 1080 * 95
        // / 100 = 1026.
        lp.width = ScreenUtils.getScreenWidth(context) * 95 / 100;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Must run after setContentView, because setMuteTarget checks otherRadio, which is null
        // until the views are bound.
        dialog.setMuteTarget(account, nick, userId);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    public interface DialogCallBack {
        void onMuted();
    }

    public static class EditDialog extends Dialog {
        /**
         * context
         */
        public Context context;

        public TextView titleView;
        public Button submitButton;
        public Button cancelButton;
        RelativeLayout titleLayout;

        public RadioButton insultRadio;
        public RadioButton adRadio;
        public RadioButton pornRadio;
        public RadioButton otherRadio;

        public EditText reasonEdit;
        public EditText durationEdit;

        /**
         * callback and the three target fields are package-private and are read by
         * MuteResultCallback after a successful mute.
         */
        DialogCallBack callback;
        String targetAccount;
        String targetNickname;
        String targetUserId;

        public EditDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = (RelativeLayout)findViewById(R.id.rl_title);
            titleView = (TextView) findViewById(R.id.tv_dialog_title);
            submitButton = (Button) findViewById(R.id.btn_submit);
            cancelButton = (Button) findViewById(R.id.btn_cancel);
            insultRadio = (RadioButton) findViewById(R.id.radio_maren);
            adRadio = (RadioButton) findViewById(R.id.radio_guanggao);
            pornRadio = (RadioButton) findViewById(R.id.radio_shehuang);
            otherRadio = (RadioButton) findViewById(R.id.radio_qita);
            reasonEdit = (EditText) findViewById(R.id.edt_content);
            durationEdit = (EditText) findViewById(R.id.edt_time);

            cancelButton.setOnClickListener(v -> {
                dismiss();
            });

            submitButton.setOnClickListener(v -> {
                submitMute();
            });
        }

        /**
         * Preselecting otherRadio means the category prefix starts empty, so unless another option
         * is picked the reason comes only from typed text.
         */
        public void setMuteTarget(String account, String nick, String userId) {
            targetAccount = account;
            targetNickname = nick;
            targetUserId = userId;

            otherRadio.setChecked(true);
        }

        private void submitMute() {
            // The category word of the first checked radio becomes a prefix, and the last option
            // adds nothing.
            String reason = "";
            if (insultRadio.isChecked()) {
                reason = "闹事";
            } else if (adRadio.isChecked()) {
                reason = "广告";
            } else if (pornRadio.isChecked()) {
                reason = "涉黄暴力";
            } else if (otherRadio.isChecked()) {
                reason = "";
            }

            // The free text is appended without trimming. With a category radio checked the reason
            // can never be empty, so only the last option can reach the empty check.
            reason += reasonEdit.getText().toString();
            if (TextUtils.isEmpty(reason)) {
                ToastUtils.showShortToast(context, "请输入禁言原因");
                return;
            }

            String time = durationEdit.getText().toString().trim();
            if (TextUtils.isEmpty(time)) {
                ToastUtils.showShortToast(context, "请输入禁言时间");
                return;
            }

            // Non-numeric text fails parsing and stops with a toast. Parsed values outside 1 to 3
            // are refused next: "3" is sent, while "0" or "4" is not.
            int days = 0;
            try {
                days = Integer.parseInt(time);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShortToast(context, "该输入框只能输入'1''2''3'");
                return;
            }

            if (days <= 0 || days > 3) {
                ToastUtils.showShortToast(context, "管理员最多禁言3天，需要更长时间请联系客服禁言");
                return;
            }

            // days and reason also go to the callback, which needs them for its success reports.
            ServerUtil.muteUser(targetUserId, days, reason, new MuteResultCallback(this, days, reason));
        }
    }
}
