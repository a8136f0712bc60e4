/*
 * Closes the course picker from its close button. Unlike a list tap, it saves nothing and never
 * calls the dialog's callback.
 */
package com.brivovel.tiwang.crazyqa.view.dialog;

import android.view.View;

/**
 * The course picker's close button: closes it without choosing.
 */
class DismissClickListener implements View.OnClickListener {
    final CQSelecteCourseDialog.SelectDialog dialog;

    DismissClickListener(CQSelecteCourseDialog.SelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
