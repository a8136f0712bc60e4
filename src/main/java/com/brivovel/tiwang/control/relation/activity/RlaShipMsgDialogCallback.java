/*
 * Callback given to the relation message dialog. It holds the activity but declares no methods of
 * its own, so it adds no behaviour here.
 */
package com.brivovel.tiwang.control.relation.activity;

import com.brivovel.tiwang.control.relation.view.RelationMsgDialog;

class RlaShipMsgDialogCallback implements RelationMsgDialog.RlaShipMsgDialogCallBack {

    final GuanXiMessageListActivity activity;

    RlaShipMsgDialogCallback(GuanXiMessageListActivity activity){
        this.activity = activity;
    }
}
