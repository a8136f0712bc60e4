package com.brivovel.tiwang.control.singlechat.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the clicked row position straight to openConvType; the row id is ignored.
 */
class ConvItemClickListener implements AdapterView.OnItemClickListener{
    final SConvListActivity activity;

    ConvItemClickListener(SConvListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
        activity.openConvType(postion);
    }
}
