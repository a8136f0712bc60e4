/*
 * Handles the first filter spinner: the selected position indexes qaTypeList, that entry becomes
 * currentQaType, and the collect list reloads. The position must stay within qaTypeList.
 */
package com.brivovel.tiwang.crazyqa.activity;

import android.view.View;
import android.widget.AdapterView;

class FirstFilterSelectListener implements AdapterView.OnItemSelectedListener {
    final CrazyCollectListActivity activity;

    FirstFilterSelectListener(CrazyCollectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        activity.currentQaType = activity.qaTypeList.get(position);
        activity.loadCollectList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
