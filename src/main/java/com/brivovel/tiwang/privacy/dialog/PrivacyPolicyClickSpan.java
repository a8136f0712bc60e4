/*
 * Span placed over the privacy policy title in the consent text. A tap opens the privacy policy
 * content dialog for the stored activity.
 */
package com.brivovel.tiwang.privacy.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 隐私政策点击事件类
 */
class PrivacyPolicyClickSpan extends ClickableSpan {
    final Activity activity;

    PrivacyPolicyClickSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        SecretContentDialog.showContentDialog(activity, true); // true表示隐私政策
    }

    /**
     * Replaces the default link colour with red and keeps the underline.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.RED);
        ds.setUnderlineText(true);
    }
}
