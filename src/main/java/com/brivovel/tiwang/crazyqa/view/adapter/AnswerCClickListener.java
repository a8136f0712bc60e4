/*
 * Click listener for the third answer layout of a row. It passes the tap to the adapter's
 * selectOption as option 2, together with that row's holder.
 */
package com.brivovel.tiwang.crazyqa.view.adapter;

import android.view.View;

class AnswerCClickListener implements View.OnClickListener {

    final OtherListAdapter adapter;
    final OtherListAdapter.ViewHolder holder;

    AnswerCClickListener(OtherListAdapter adapter, OtherListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.adapter.selectOption(2, holder);
    }
}
