/*
 * Shows a second-chance dialog that explains what the app cannot do without privacy consent and
 * offers agree and disagree buttons. Each button dismisses the dialog first and then calls the
 * matching listener method, so the listener can open another dialog while this one is no longer
 * showing. A null listener means the button only closes the dialog. Unlike the consent dialog,
 * this one saves no agreement state.
 */
package com.brivovel.tiwang.privacy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;

/**
 * 隐私拒绝弹框工具类 - 用于直接显示拒绝政策弹框
 */
public class PrivacyRefuseDialogUtil {

    private static final String TAG = "PrivacyRefuseDialogUtil";
    
    public static final String PRIVACY_REFUSE_TEXT =
        "若您不同意隐私政策，受隐私政策相关内容限制，"
            + "我们无法访问网络，无法获取手机数据创建账号，"
            + "只能为您展示少量不涉及隐私功能。";
    
    /**
     * Neither callback receives the dialog, because it has already been dismissed when they run.
     */
    public interface PrivacyRefuseDialogListener {
        void onAgree();
        void onDisagree();
    }
    
    public static Dialog showRefuseDialog(Activity activity, PrivacyRefuseDialogListener listener) {
        Dialog dialog = new Dialog(activity, R.style.style_privacy_dialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_secret_refuse, null);

        TextView contentTextView = contentView.findViewById(R.id.tv_content);
        TextView tvAgree = contentView.findViewById(R.id.tv_agree);
        TextView tvDisagree = contentView.findViewById(R.id.tv_disagree);

        contentTextView.setText(PRIVACY_REFUSE_TEXT);

       
        tvAgree.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onAgree();
            }
        });

        tvDisagree.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onDisagree();
            }
        });
        
        dialog.setContentView(contentView);
        
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        WindowManager.LayoutParams dialogLp = dialog.getWindow().getAttributes();
        dialogLp.gravity = Gravity.CENTER;
        // The width is 78% of the screen, so 1080 pixels gives 842 after integer division, and the
        // height wraps the text.
        dialogLp.width = ScreenUtils.getScreenWidth(activity) * 78 / 100;
        dialogLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(dialogLp);
        // Back and outside taps are blocked, so one of the two buttons must be pressed.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        
        return dialog;
    }
}
