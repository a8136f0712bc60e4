/*
 * Click handler that forwards any tap to the dialog content's confirmRefuse step. It ignores which
 * view was tapped and uses only the dialog content it was built with.
 */
package com.brivovel.tiwang.control.relation.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final RelationMsgDialog.DialogContent dialog;

    CancelClickListener(RelationMsgDialog.DialogContent dialogContent) {
        this.dialog = dialogContent;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.confirmRefuse();
    }
}
