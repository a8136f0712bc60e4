/*
 * Sets the owning activity's public flag from the chosen radio option, true only when the category
 * equals "公开", and then refreshes the visibility text shown on screen.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.circle.view.dialog.RadioListDialogs;

class VisibilityDialogCallback implements RadioListDialogs.DialogCallBack {

    final UpdatePyqActivity activity;

    VisibilityDialogCallback(UpdatePyqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int index, String category) {
        activity.isPublic = category.equals("公开");
        activity.refreshPublicText();
    }
}
