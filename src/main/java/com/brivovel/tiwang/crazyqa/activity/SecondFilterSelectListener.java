/*
 * Handles the second filter spinner: the selected position indexes courseList, that entry becomes
 * currentCourse, and the collect list reloads. The position must stay within courseList, and
 * clearing the selection keeps the current filters.
 */
package com.brivovel.tiwang.crazyqa.activity;

import android.view.View;
import android.widget.AdapterView;

class SecondFilterSelectListener implements AdapterView.OnItemSelectedListener {
    final CrazyCollectListActivity activity;

    SecondFilterSelectListener(CrazyCollectListActivity crazyCollectListActivity) {
        this.activity = crazyCollectListActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        activity.currentCourse = activity.courseList.get(position);
        activity.loadCollectList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
