/*
 * Span over the user agreement title; a tap opens the agreement dialog. It does not override
 * drawing, so ClickableSpan's default link styling applies.
 */
package com.brivovel.tiwang.privacy.dialog;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 用户协议点击事件类
 */
class UserAgreementClickSpan extends ClickableSpan {
    final Activity activity;

    UserAgreementClickSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        SecretContentDialog.showContentDialog(activity, false); // false表示用户协议
    }
}
