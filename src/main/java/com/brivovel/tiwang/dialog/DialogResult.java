/*
 * Plain holder passed to SubmitDialogListener callbacks, carrying the dialog and any text it
 * returns; both fields are public and may be left null.
 */
package com.brivovel.tiwang.dialog;

import android.content.DialogInterface;

/**
 * 对话框辅助参数类
 *
 */
public class DialogResult {
        /**
         * 对话框
         */
        public DialogInterface dialog;

        /**
         * 返回文本
         */
        public String text;

        public DialogResult() {
        }

        public DialogResult(DialogInterface dialog) {
            this.dialog = dialog;
        }
    }
