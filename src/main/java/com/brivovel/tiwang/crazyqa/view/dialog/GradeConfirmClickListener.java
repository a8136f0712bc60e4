/*
 * Closes the grade picker from its confirm button, telling the optional callback first. onConfirm
 * carries no values, so the callback learns only that the user confirmed.
 */
package com.brivovel.tiwang.crazyqa.view.dialog;

import android.view.View;

/**
 * The grade picker's confirm button: grade and semester are already saved on tap, so it reports
 * the confirmation and closes.
 */
class GradeConfirmClickListener implements View.OnClickListener {
    final CQSelecteGradeDialog.SelectDialog dialog;

    GradeConfirmClickListener(CQSelecteGradeDialog.SelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.callback != null) {
            dialog.callback.onConfirm();
        }
        dialog.dismiss();
    }
}
