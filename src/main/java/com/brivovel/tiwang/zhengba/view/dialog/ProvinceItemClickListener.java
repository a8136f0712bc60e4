/*
 * Handles a tap on a province row by highlighting it and rebuilding the city list from the
 * Province at the same position. The position indexes the dialog's provinces list directly, so the
 * adapter and that list must stay in the same order.
 */
package com.brivovel.tiwang.zhengba.view.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.model.tiwang.Province;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAreaDialog.EditDialog dialog;

    ProvinceItemClickListener(SelectAreaDialog.EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 选中省份的时候，将城市列表刷新
        dialog.provinceAdapter.setSelectedPosition(position);
        Province province = (Province) dialog.provinces.get(position);
        dialog.updateCityList(province);
    }
}
