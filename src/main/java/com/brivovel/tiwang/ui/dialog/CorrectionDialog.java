/*
 * Shows a centered, cancelable dialog in which the user types a correction for a target item
 * within a context and submits it to the server. showCorrectionDialog inflates the layout, which
 * makes EditDialog bind its views and click handlers, then stores the target data and shows the
 * dialog. On submit, blank input and text containing filtered words are stopped locally. Otherwise
 * the submit button is made unclickable and ServerUtil.qaJiuCuo is called with a
 * CorrectionResultCallback, which keeps this dialog and reads its fields when the reply arrives.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.sensitive.FilterResult;
import com.brivovel.tiwang.sensitive.SensitiveWordFilter;
import com.brivovel.tiwang.server.server.ServerUtil;

/**
 * 纠错弹框
 */
public class CorrectionDialog {

    /**
     * Returns null when context is null; otherwise returns the dialog even if show() threw, so
     * callers must handle both. isUpdate later selects which daily flag CorrectionResultCallback
     * sets.
     */
    public static Dialog showCorrectionDialog(Context context, boolean isUpdate,
                                              String targetId, String contextId, DialogCallBack callback) {
        if (context == null) {
            return null;
        }

        EditDialog dialog = new EditDialog(context, R.style.baseMydialog);
        // Passing the inflated view runs the overridden setContentView, which binds the child
        // views, so it must come before anything touches those views.
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dia_jiucuo, null));

        dialog.callback = callback;

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 80% of the screen width in integer math, so a 1080-pixel screen gives 1080 * 80
        // / 100 = 864.
        lp.width = ScreenUtils.getScreenWidth(context) * 80 / 100;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCorrectionData(isUpdate, targetId, contextId);
        // An exception from show() is only printed, and the dialog is still returned.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    public interface DialogCallBack {
        void onCorrected();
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

        public TextView nameLabel;
        public EditText nameEdit;

        /**
         * Package-private so that CorrectionResultCallback can reach it after a successful
         * submission; it may be null.
         */
        DialogCallBack callback;
        public boolean isUpdate;
        public String targetId;
        public String contextId;

        public EditDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        /**
         * Looks up the views by id in the inflated layout, wires cancel to dismiss and wires
         * submit to submitCorrection. These fields stay null until this runs.
         */
        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = (RelativeLayout)findViewById(R.id.rl_title);
            titleView = (TextView) findViewById(R.id.tv_dialog_title);
            nameLabel = (TextView) findViewById(R.id.tv_input_name);
            nameEdit = (EditText) findViewById(R.id.edt_name);
            submitButton = (Button) findViewById(R.id.btn_submit);
            cancelButton = (Button) findViewById(R.id.btn_cancel);

            cancelButton.setOnClickListener(v -> {
                dismiss();
            });

            submitButton.setOnClickListener(v -> {
                submitCorrection();
            });
        }

        public void setCorrectionData(boolean isUpdate, String targetId, String contextId) {
            this.targetId = targetId;
            this.isUpdate = isUpdate;
            this.contextId = contextId;
        }

        /**
         * The input is trimmed before checking, so whitespace-only text counts as empty and gets a
         * short toast.
         */
        private void submitCorrection() {
            String input = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                ToastUtils.showShortToast(context, "您还没有输入内容哦");
                return;
            }

            // Sensitive words are replaced with the mask, and the masked text is written back into
            // the field so the user can see what to change. Nothing is sent in that case.
            FilterResult filterResult = SensitiveWordFilter.filterText(input, "****");
            if (filterResult.hasSensitiveWords()) {
                nameEdit.setText(filterResult.afterText);
                ToastUtils.showLongToast(context, "请修改****替换的敏感词后再提交");
                return;
            }

            // Disabled here and re-enabled only by CorrectionResultCallback on either outcome,
            // which blocks repeated submits while the request is pending.
            submitButton.setClickable(false);
            ServerUtil.qaJiuCuo(isUpdate, targetId, contextId, input, new CorrectionResultCallback(this));
        }
    }
}
