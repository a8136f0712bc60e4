package com.brivovel.tiwang.control.singlechat.activity;

import android.view.View;
import android.widget.AdapterView;

class ConvItemClickListener implements AdapterView.OnItemClickListener {
    final SMiConvListActivity activity;

    ConvItemClickListener(SMiConvListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        activity.openConvType(position);
    }
}
