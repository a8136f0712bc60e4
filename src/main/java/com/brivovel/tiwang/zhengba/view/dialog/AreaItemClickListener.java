/*
 * Handles a tap on a city row in the area dialog by marking that row as selected in the dialog's
 * city adapter and then asking the dialog to submit the selection.
 */
package com.brivovel.tiwang.zhengba.view.dialog;

import android.view.View;
import android.widget.AdapterView;

class AreaItemClickListener implements AdapterView.OnItemClickListener {

    final SelectAreaDialog.EditDialog dialog;

    AreaItemClickListener(SelectAreaDialog.EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 选中城市
        dialog.cityAdapter.setSelectedPosition(position);
        dialog.submitSelection();
    }
}
