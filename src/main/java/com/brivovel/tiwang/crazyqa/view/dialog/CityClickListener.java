/*
 * Handles a city row tap in the area dialog: it highlights the tapped row in the city adapter,
 * then calls submitCity, so the tap saves the choice right away.
 */
package com.brivovel.tiwang.crazyqa.view.dialog;

import android.view.View;
import android.widget.AdapterView;

class CityClickListener implements AdapterView.OnItemClickListener {
    final CQSelectAreaDialog.EditDialog dialog;

    CityClickListener(CQSelectAreaDialog.EditDialog dialog){
        this.dialog=dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.cityAdapter.updateSelectIndex(position);
        dialog.submitCity();
    }
}
