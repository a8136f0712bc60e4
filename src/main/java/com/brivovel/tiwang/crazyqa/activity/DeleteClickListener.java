/*
 * Click handler for a delete button in the collect list. It asks for confirmation through
 * DialogHelper and passes itself, holding the adapter and the row's QaCollect, to
 * DeleteConfirmCallback, which deletes the row on confirm.
 */
package com.brivovel.tiwang.crazyqa.activity;

import android.view.View;

import com.brivovel.tiwang.crazyqa.model.QaCollect;
import com.brivovel.tiwang.ui.dialog.DialogHelper;

class DeleteClickListener implements View.OnClickListener {
    final CrazyCollectListActivity.ItemAdapter adapter;
    final QaCollect collect;

    DeleteClickListener(CrazyCollectListActivity.ItemAdapter itemAdapter, QaCollect qaCollect) {
        this.adapter = itemAdapter;
        this.collect = qaCollect;
    }

    @Override
    public void onClick(View view) {
		DialogHelper.DialogContent alertContent = new DialogHelper.DialogContent("确定要删除吗？", 
				true, true, new DeleteConfirmCallback(this));
		DialogHelper.showAlert(adapter.activity.activity, alertContent);
	}
}
