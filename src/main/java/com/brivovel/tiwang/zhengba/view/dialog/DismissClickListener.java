/*
 * Handles the grade dialog's commit button by running the dialog's callback, when one was set,
 * while the dialog is still showing, and then dismissing it.
 */
package com.brivovel.tiwang.zhengba.view.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SelecteGradeDialog.SelectDialog dialog;

    DismissClickListener(SelecteGradeDialog.SelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SelecteGradeDialog.DialogCallBack callBack = dialog.callBack;
        if (callBack != null) {
            callBack.onCommit();
        }

        dialog.dismiss();
    }
}
