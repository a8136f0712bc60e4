/*
 * Handles a province row tap in the area dialog: it highlights the row, then passes the province
 * at the same position in dialog.provinces to selectProvince, which rebuilds the city list for it.
 */
package com.brivovel.tiwang.crazyqa.view.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.model.tiwang.Province;

/**省点击监听*/
class ProvinceClickListener implements AdapterView.OnItemClickListener {
    final CQSelectAreaDialog.EditDialog dialog;

    ProvinceClickListener(CQSelectAreaDialog.EditDialog dialog){
        this.dialog=dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.provinceAdapter.updateSelectIndex(position);
        Province province = dialog. provinces.get(position);
        dialog.selectProvince(province);
    }
}
