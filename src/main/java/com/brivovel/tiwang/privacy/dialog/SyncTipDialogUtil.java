/*
 * Shows a top-anchored notice dialog with caller-supplied text and one close button. The button
 * goes through PrivacyConfirmClickListener, which notifies the optional listener and then
 * dismisses. Back and outside taps are disabled, so that button is the only user action that
 * closes the dialog.
 */
package com.brivovel.tiwang.privacy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;

/**
 * 权限同步提示弹框工具类
 */
public class SyncTipDialogUtil {

    private static final String TAG = "ReqPromissSyncTipDialog";

    /**
     * Single callback that runs before dismissal and receives the dialog while it is still
     * showing.
     */
    public interface PrivacyPolicyDialogListener {
        void onConfirm(Dialog dialog);
    }

    /**
     * 显示仅有关闭按钮的提示弹框
     */
    public static Dialog showSyncTipDialog(Activity activity, String content, PrivacyPolicyDialogListener listener) {
        Dialog dialog = new Dialog(activity, R.style.style_privacy_dialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dia_promiss_synctips, null);

        TextView tv_content = contentView.findViewById(R.id.tv_content);
        Button btn_close = contentView.findViewById(R.id.btn_close);

        tv_content.setText(content);

        btn_close.setOnClickListener(new PrivacyConfirmClickListener(listener, dialog));

        dialog.setContentView(contentView);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        WindowManager.LayoutParams dialogLp = dialog.getWindow().getAttributes();
        // Anchored to the top at 95% of screen width, so 1080 pixels gives 1026, with the height
        // wrapping the text.
        dialogLp.gravity = Gravity.TOP;
        dialogLp.width = ScreenUtils.getScreenWidth(activity) * 95 / 100;
        dialogLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(dialogLp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }
}
