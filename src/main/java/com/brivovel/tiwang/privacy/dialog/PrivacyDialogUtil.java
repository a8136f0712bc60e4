/*
 * Builds and shows the main privacy consent dialog. Its body text carries two red, clickable
 * titles that open the privacy policy or the user agreement in a SecretContentDialog.
 * showPrivacyDialog inflates the layout, fills the body through setupPolicyText, wires the
 * separate underlined labels to the same content dialogs, and routes agree and disagree taps to
 * PrivacyUtil and the caller's listener. Back and outside taps are disabled, so from user input
 * only the agree button closes the dialog; disagree leaves it open for the listener to handle.
 */
package com.brivovel.tiwang.privacy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.image2.ScreenUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;

/**
 * 隐私政策弹框工具类 - 用于显示隐私政策弹框
 */
public class PrivacyDialogUtil {

    private static final String TAG = "SecretDialogUtil";

    /**
     * onConfirm runs before the dialog is dismissed, and onReject runs while the dialog is still
     * showing.
     */
    public interface PrivacyPolicyDialogListener {
        void onConfirm(Dialog dialog);

        void onReject(Dialog dialog);
    }


    /**
     * Takes the app name from resources, or uses a built-in fallback when no application context
     * exists. While appending the text, it records the offsets of the two bracketed titles and
     * then places colour and click spans on those ranges. It returns the plain text without spans.
     * For example, with a 40-character prefix, 《隐私政策》 covers [40,46), 和 sits at 46, and 《用户协议》
     * covers [47,53).
     */
    public static String setupPolicyText(Activity mActivity, TextView tvPolicy) {
        String appName = "伪渣题王争霸";
        if (MyApplication.getAppContext() != null){
            appName = MyApplication.getAppContext().getResources().getString(R.string.app_name);
        }
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("　　欢迎使用"+appName+"，我们非常重视您的个人信息和隐私保护，在您使用"+appName+"服务之前，请您务必审慎阅读");
        // Each offset is read from the builder length around its append, so the offsets stay right
        // whatever the length of the app name.
        int privacyStartTIndex = sBuilder.length();
        sBuilder.append("《隐私政策》");
        int privacyEndIndex = sBuilder.length();
        sBuilder.append("和");
        int protocolStartIndex = sBuilder.length();
        sBuilder.append("《用户协议》");
        int protocolEndIndex = sBuilder.length();
        sBuilder.append("，并充分理解协议条款内容，我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务。");
        SpannableStringBuilder builder = new SpannableStringBuilder(sBuilder.toString());

        // 设置前景色
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xFFFF0000);
        builder.setSpan(blueSpan, privacyStartTIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(0xFFFF0000);
        builder.setSpan(blueSpan2, protocolStartIndex, protocolEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // ClickableSpan taps reach onClick only through LinkMovementMethod; without it the titles
        // render but do nothing.
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // The click spans cover the same ranges as the colour spans. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge out of a link.
        builder.setSpan(new PrivacyPolicyClickSpan(mActivity), privacyStartTIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UserAgreementClickSpan(mActivity), protocolStartIndex, protocolEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        tvPolicy.setText(builder);

        return sBuilder.toString();
    }


    private static class YSXYClick extends ClickableSpan {
        Activity activity;

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // 显示隐私政策
            SecretContentDialog.showContentDialog(activity, true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.RED);
            ds.setUnderlineText(true);
        }
    }

    /**
     * Returns the dialog already showing, so the caller can dismiss it, for example from onReject.
     */
    public static Dialog showPrivacyDialog(Activity activity, PrivacyPolicyDialogListener listener) {
        Dialog dialog = new Dialog(activity, R.style.style_privacy_dialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_secret, null);

        TextView contentTextView = contentView.findViewById(R.id.tv_content);
        TextView tvAgree = contentView.findViewById(R.id.tv_agree);
        TextView tvDisagree = contentView.findViewById(R.id.tv_disagree);
        TextView tvYHXY = contentView.findViewById(R.id.tv_yonghuxieyi);
        TextView tvYSZC = contentView.findViewById(R.id.tv_yinsizhengce);
        TextView tv_title = contentView.findViewById(R.id.tv_title);

        // setFlags replaces every paint flag with the underline flag alone, which is why
        // anti-aliasing is switched back on just after.
        tvYHXY.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvYSZC.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvYHXY.getPaint().setAntiAlias(true);
        tvYSZC.getPaint().setAntiAlias(true);

        tvYHXY.setText("用户协议");
        PrivacyDialogUtil.setupPolicyText(activity,contentTextView);

       
        tvYSZC.setOnClickListener(new PrivacyPolicyClickListener(activity));
        tvYHXY.setOnClickListener(new UserAgreementClickListener(activity));

        // Agreement is saved before the listener runs, so onConfirm can read the stored state; the
        // dismiss comes last.
        tvAgree.setOnClickListener(v -> {
            PrivacyUtil.setPrivacyAgreed(true);
            if (listener != null) {
                listener.onConfirm(dialog);
            }
            dialog.dismiss();
        });

        // Disagree stores false without dismissing, leaving it to onReject to close or replace the
        // dialog.
        tvDisagree.setOnClickListener(v -> {
            PrivacyUtil.setPrivacyAgreed(false);
            if (listener != null) {
                listener.onReject(dialog);
            }
        });
        
        dialog.setContentView(contentView);
        
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        WindowManager.LayoutParams dialogLp = dialog.getWindow().getAttributes();
        dialogLp.gravity = Gravity.CENTER;
        // The window is centred at 75% of screen width and 55% of screen height; a 1080x2400
        // screen gives 810x1320 pixels.
        dialogLp.width = ScreenUtils.getScreenWidth(activity) * 75 / 100;
        dialogLp.height = ScreenUtils.getScreenHeight((Context) activity) * 55 / 100;
        dialog.getWindow().setAttributes(dialogLp);
        // Back and outside taps are disabled, so the user has to press a button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        
        return dialog;
    }
}
