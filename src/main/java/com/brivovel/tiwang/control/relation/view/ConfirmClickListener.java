/*
 * Click handler that starts the dialog content's loadInfos step when tapped. It ignores the view
 * argument and uses only the stored dialog content.
 */
package com.brivovel.tiwang.control.relation.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final RelationMsgDialog.DialogContent dialog;

    ConfirmClickListener(RelationMsgDialog.DialogContent dialogContent) {
        this.dialog = dialogContent;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.loadInfos();
    }
}
