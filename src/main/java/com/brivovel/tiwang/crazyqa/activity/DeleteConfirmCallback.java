/*
 * Runs after the delete confirmation. On the positive button it deletes the question id from the
 * collect table when collectType is 3, and from the record table otherwise, then reloads the list.
 * Cancelling does nothing.
 */
package com.brivovel.tiwang.crazyqa.activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.crazyqa.dao.CrazyCollectDao;

class DeleteConfirmCallback implements DialogActionListener {
    final DeleteClickListener owner;

    DeleteConfirmCallback(DeleteClickListener deleteClickListener) {
        this.owner = deleteClickListener;
    }

    @Override
	public void onPositive(DialogHandle handle) {
		if(owner.adapter.activity.collectType==3){
			CrazyCollectDao.getInstance(owner.adapter.activity.activity).deleteCollect(
					owner.collect.getQaId());
		} else {
			CrazyCollectDao.getInstance(owner.adapter.activity.activity).deleteRecord(
					owner.collect.getQaId());
		}
		owner.adapter.activity.loadCollectList();
	}

	@Override
	public void onNegative(DialogHandle handle) {
		
	}

}
