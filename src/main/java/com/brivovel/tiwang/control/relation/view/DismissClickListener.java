/*
 * Click handler that closes the relation message dialog it was built with, whichever view was
 * tapped.
 */
package com.brivovel.tiwang.control.relation.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final RelationMsgDialog.DialogContent dialog;

    DismissClickListener(RelationMsgDialog.DialogContent dialogContent) {
        this.dialog = dialogContent;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
