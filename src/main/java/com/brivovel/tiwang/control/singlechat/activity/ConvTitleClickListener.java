/*
 * Click listener for the conversation list title whose onClick body is empty, so clicks have no
 * effect.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import android.view.View;

class ConvTitleClickListener implements View.OnClickListener {
    final SConvListActivity activity;

    ConvTitleClickListener(SConvListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
