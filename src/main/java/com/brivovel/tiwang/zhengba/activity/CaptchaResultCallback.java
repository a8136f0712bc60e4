/*
 * Opens the report for the question list and index captured at construction once a captcha dialog
 * reports a correct answer; a wrong answer and the plain answer event do nothing.
 */
package com.brivovel.tiwang.zhengba.activity;

import app.dialog.DialogHandle;

import com.brivovel.tiwang.ui.dialog.CaptchaDialogs;

import java.util.List;

class CaptchaResultCallback implements CaptchaDialogs.BCaptchaDialogCallBack {
    final ZhengBaActivity activity;
    final List questions;final int index;
    CaptchaResultCallback(ZhengBaActivity activity, List l, int i){
        this.activity = activity;
        questions = l;
        index = i;
    }
    @Override
    public void onAnswerChecked(DialogHandle handle, boolean correct) {
        if (correct) {
            activity.openReport(questions, index);
        }
    }

    @Override
    public void onAnswer(DialogHandle handle) {

    }
}
