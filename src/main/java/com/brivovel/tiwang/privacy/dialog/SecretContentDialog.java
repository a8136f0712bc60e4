/*
 * Shows the full privacy policy or user agreement in a large, cancellable dialog and starts the
 * timing that ContentDialogDismissListener turns into statistics. The static showStartTime is
 * shared: it is written right after show and read on dismiss. If two content dialogs overlap, the
 * later start time applies to both of them.
 */
package com.brivovel.tiwang.privacy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;

/**
 * 隐私内容弹框工具类 - 用于显示隐私政策或用户协议的详细内容
 */
public class SecretContentDialog {

    private static final String TAG = "SecretContentDialogUtil";
    static long   showStartTime;

    public static Dialog showContentDialog(Activity activity, boolean isPrivacyPolicy) {
        Dialog dialog = new Dialog(activity, R.style.style_privacy_dialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_secret_content, null);

        TextView contentTextView = contentView.findViewById(R.id.tv_content);
        TextView tvAgree = contentView.findViewById(R.id.tv_agree);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);

       
        // The single button only dismisses the dialog; the dismiss listener attached below then
        // records the viewing time.
        tvAgree.setOnClickListener(new DialogDismissClickListener(dialog));

       
        if (isPrivacyPolicy) {
            tvTitle.setText("隐私政策");
            // Only the policy text gets LinkMovementMethod, so only links built by
            // buildPolicyWithLinks respond to taps; the agreement is set as plain text.
            contentTextView.setText(PrivacyUtil.buildPolicyWithLinks());
            contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tvTitle.setText("用户协议");
            // 显示用户协议内容
            contentTextView.setText(PrivacyUtil.getUserAgreement());
        }
       
        
        dialog.setContentView(contentView);
        
        WindowManager.LayoutParams dialogLp = dialog.getWindow().getAttributes();
        
        // The window is 90% of screen width and 70% of screen height, with default gravity and no
        // blur, unlike the consent dialogs.
        dialogLp.width = ScreenUtils.getScreenWidth(activity) * 90 / 100;
        dialogLp.height = ScreenUtils.getScreenHeight((Context) activity) * 70 / 100;
        dialog.getWindow().setAttributes(dialogLp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Timing starts once the dialog is visible. A back press, an outside tap or the button
        // each end it through the dismiss listener.
        showStartTime = System.currentTimeMillis();
        dialog.setOnDismissListener(new ContentDialogDismissListener(activity));
        
        return dialog;
    }
}
