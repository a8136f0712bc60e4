package com.brivovel.tiwang.control.singlechat.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the clicked row position straight to openConvType of the message centre it was made
 * for (the MIMC one or the old-platform one); the row id is ignored.
 */
class ConvItemClickListener implements AdapterView.OnItemClickListener {
    final SMiConvListActivity miActivity;
    final SConvListActivity activity;

    ConvItemClickListener(SMiConvListActivity activity) {
        this.miActivity = activity;
        this.activity = null;
    }

    ConvItemClickListener(SConvListActivity activity) {
        this.miActivity = null;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (miActivity != null) {
            miActivity.openConvType(position);
        } else {
            activity.openConvType(position);
        }
    }
}
