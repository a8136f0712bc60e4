package com.brivovel.tiwang.dialog;

/**
 * Callbacks for a dialog's two buttons; both get a DialogResult with the dialog and any entered
 * text.
 */
public interface SubmitDialogListener {
    /**
     * 提交按钮点击事件
     * @param dialog 对话框
     */
    public void onSubmit(DialogResult dialog);

    /**
     * 取消按钮点击事件
     * @param dialog 对话框
     */
    public void onCancel(DialogResult dialog);
}
